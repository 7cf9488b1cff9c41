package labels;

import contactfields.LabelMapper;
import kotlin.Pair;

/**
 * Event label names and Event.TYPE_* values.
 */
public final class EventDateHelper {

    public static final EventDateHelper INSTANCE = new EventDateHelper();
    static final String[] NAMES = {"anniversary", "other", "birthday"};

    private EventDateHelper() {
    }

    public static Pair resolve(final String name, final String customLabel) {
        final int type = LabelMapper.typeOf(NAMES, 1, name);
        return new Pair(type, LabelMapper.labelOf(type, 1, name, customLabel));
    }

    public static Label fromAndroid(final Integer type, final String label) {
        return LabelMapper.toLabel(NAMES, 1, type, label);
    }
}
