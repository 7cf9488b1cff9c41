package contactfields;

/**
 * A label read as type (label name) and label (custom text).
 */
public class DateParts extends contact.date.DateParts {

    public final String type;
    public final String label;

    public DateParts(final String type, final String label) {
        super(type, label);
        this.type = type;
        this.label = label;
    }
}
