// Stand-in for Kotlin's kotlin.Pair under a renamed name (see S2.c_2); value5/value6 are first/second.
package contact.model;

public class ContactDateValues extends S2.c_2 {
    public final Object value5;
    public final Object value6;

    public ContactDateValues(Object first, Object second) {
        super(first, second);
        this.value5 = first;
        this.value6 = second;
    }
}
