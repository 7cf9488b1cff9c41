package util;

/**
 * Blank check for the column writers.
 */
public class ContactFieldMapper {

    /** True when the value is non-null and not blank. */
    public static boolean hasText(final String value) {
        // An empty or whitespace-only string counts as blank.
        return value != null && !value.isBlank();
    }
}
