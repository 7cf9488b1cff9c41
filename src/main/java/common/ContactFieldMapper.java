package common;

/**
 * Blank check for the address update.
 */
public final class ContactFieldMapper extends util.ContactFieldMapper {

    public static boolean hasValue(final String value) {
        // Delegates to hasText, so this blank check matches the inherited rule.
        return hasText(value);
    }
}
