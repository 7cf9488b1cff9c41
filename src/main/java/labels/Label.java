package labels;

import java.util.Objects;

/**
 * The label of a contact entry: the label name and an optional custom label.
 */
public final class Label {

    /**
     * The table name for a known type, otherwise "custom".
     */
    public final String name;
    /**
     * Null for a known type when built by LabelMapper.
     */
    public final String customLabel;

    public Label(final String name, final String customLabel) {
        this.name = name;
        this.customLabel = customLabel;
    }

    @Override public boolean equals(final Object that) {
        if (this == that) return true;
        if (!(that instanceof Label)) return false;
        Label other = (Label) that;
        // Value equality over both fields; either may be null.
        return Objects.equals(this.name, other.name) && Objects.equals(this.customLabel, other.customLabel);
    }

    @Override public int hashCode() {
        return Objects.hash(this.name, this.customLabel);
    }

    @Override public String toString() {
        return "Label(label=" + this.name + ", customLabel=" + this.customLabel + ')';
    }
}
