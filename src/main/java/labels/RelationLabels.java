package labels;

import kotlin.Pair;

/**
 * Relation label names and Relation.TYPE_* values; "other" has no type of its own and is custom.
 */
public final class RelationLabels {

    public static final RelationLabels INSTANCE = new RelationLabels();
    /**
     * Position i is type i + 1; "other" is absent, so it resolves to custom 0 with "other" as
     * label.
     */
    static final String[] NAMES = {"assistant", "brother", "child", "domesticPartner", "father", "friend", "manager",
        "mother", "parent", "partner", "referredBy", "relative", "sister", "spouse"};

    private RelationLabels() {
    }

    public Pair toTypeAndLabel(final String name, final String customLabel) {
        final int type = LabelMapper.typeOf(NAMES, 1, name);
        return new Pair(type, LabelMapper.labelOf(type, 1, name, customLabel));
    }

    /**
     * A type outside 1 to 14 reads as custom with the stored label.
     */
    public static Label fromAndroid(final Integer type, final String label) {
        return LabelMapper.toLabel(NAMES, 1, type, label);
    }
}
