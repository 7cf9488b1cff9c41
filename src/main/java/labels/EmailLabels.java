package labels;

import kotlin.Pair;

/**
 * Email label names and Email.TYPE_* values.
 */
public final class EmailLabels {

    public static final EmailLabels INSTANCE = new EmailLabels();
    static final String[] NAMES = {"home", "work", "other", "mobile"};

    private EmailLabels() {
    }

    public static Pair resolve(final String name, final String customLabel) {
        // Email types start at 1; an unknown name maps to 0, the custom type.
        final int type = LabelMapper.typeOf(NAMES, 1, name);
        return new Pair(type, LabelMapper.labelOf(type, 1, name, customLabel));
    }

    public static Label fromAndroid(final Integer type, final String label) {
        // A type outside 1 to 4 reads as custom with the stored label.
        return LabelMapper.toLabel(NAMES, 1, type, label);
    }
}
