package contact.date;

import java.util.Objects;

/**
 * A label: its name (first) and its custom text (second).
 */
public class DateParts {

    public final String first;
    public final String second;

    public DateParts(final String first, final String second) {
        this.first = first;
        this.second = second;
    }

    @Override public boolean equals(final Object that) {
        if (this == that) return true;
        if (!(that instanceof DateParts)) return false;
        DateParts other = (DateParts) that;
        return Objects.equals(this.first, other.first) && Objects.equals(this.second, other.second);
    }

    @Override public int hashCode() {
        return Objects.hash(this.first, this.second);
    }

    @Override public String toString() {
        return "Label(label=" + this.first + ", customLabel=" + this.second + ')';
    }
}
