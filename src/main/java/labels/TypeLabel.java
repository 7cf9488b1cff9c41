package labels;

/**
 * A label as read by the address and email update mappers.
 */
public class TypeLabel extends contactfields.DateParts {

    public TypeLabel(final String type, final String label) {
        super(type, label);
    }
}
