package labels;

import kotlin.Pair;

/**
 * Label name to Android type and label text, and back. A table lists the names of consecutive
 * types from its first type on; the type just below the first is the custom one. The label text is
 * "" unless the type is custom, when it is the custom label or else the name.
 */
public final class LabelMapper {

    static final String[] WEBSITE = {"homepage", "blog", "profile", "home", "work", "ftp", "other"};

    private LabelMapper() {
    }

    public static int typeOf(final String[] names, final int first, final String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                // Position 0 is the first type: with first 1, "blog" in WEBSITE is 2.
                return first + i;
            }
        }
        // An unknown or null name gives the custom type.
        return first - 1;
    }

    public static String labelOf(final int type, final int first, final String name, final String customLabel) {
        if (type != first - 1) {
            return "";
        }
        // For the custom type with no custom label, the name itself: "x" gives "x".
        return customLabel != null ? customLabel : name;
    }

    public static Label toLabel(final String[] names, final int first, final Integer type, final String label) {
        // A null type falls through to custom.
        final int index = type != null ? type - first : -1;
        if (index >= 0 && index < names.length) {
            return new Label(names[index], null);
        }
        // Out-of-range types, the custom one included, read as custom with the stored label.
        return new Label("custom", label);
    }

    /** Website label (Website.TYPE_*) as the (type, label) column values. */
    public static Pair resolveWebsite(final String name, final String customLabel) {
        final int type = typeOf(WEBSITE, 1, name);
        return new Pair(type, labelOf(type, 1, name, customLabel));
    }

    public static Label websiteFromAndroid(final Integer type, final String label) {
        return toLabel(WEBSITE, 1, type, label);
    }
}
