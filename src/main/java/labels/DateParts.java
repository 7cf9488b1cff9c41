package labels;

/**
 * The concrete label of every entry: the label name and an optional custom label.
 */
public final class DateParts extends TypeLabel {

    public final String customLabel;

    public DateParts(final String labelName, final String customLabel) {
        super(labelName, customLabel);
        this.customLabel = customLabel;
    }
}
