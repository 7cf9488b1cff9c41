// Stand-in for Kotlin's kotlin.Pair under a renamed name (see S2.c_2).
package tuples;

public class ContactDateValues extends S2.c_2 {

    public ContactDateValues(Object first, Object second) {
        super(first, second);
    }
}
