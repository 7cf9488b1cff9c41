package labels;

import kotlin.Pair;

/**
 * Postal address label names and StructuredPostal.TYPE_* values.
 */
public final class PostalAddressLabels {

    public static final PostalAddressLabels INSTANCE = new PostalAddressLabels();
    /**
     * "home" is 1, "work" 2, "other" 3; any other name is custom, 0.
     */
    static final String[] NAMES = {"home", "work", "other"};

    private PostalAddressLabels() {
    }

    public static Pair resolve(final String name, final String customLabel) {
        final int type = LabelMapper.typeOf(NAMES, 1, name);
        return new Pair(type, LabelMapper.labelOf(type, 1, name, customLabel));
    }

    public static Label fromAndroid(final Integer type, final String label) {
        return LabelMapper.toLabel(NAMES, 1, type, label);
    }
}
