package labels;

import kotlin.Pair;

/**
 * Event label names and Event.TYPE_* values.
 */
public final class EventLabels {

    public static final EventLabels INSTANCE = new EventLabels();
    static final String[] NAMES = {"anniversary", "other", "birthday"};

    private EventLabels() {
    }

    public static Pair resolve(final String name, final String customLabel) {
        // Event types start at 1, so "anniversary" is 1 and an unknown name gets custom, 0.
        final int type = LabelMapper.typeOf(NAMES, 1, name);
        return new Pair(type, LabelMapper.labelOf(type, 1, name, customLabel));
    }

    public static Label fromAndroid(final Integer type, final String label) {
        // A type outside 1 to 3 reads as custom with the stored label.
        return LabelMapper.toLabel(NAMES, 1, type, label);
    }
}
