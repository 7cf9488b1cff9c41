// Stand-in for Kotlin's boxed kotlin.Result under a renamed name (see S2.e_2).
package outcome;

public class Outcome extends S2.e_2 {

    public Outcome(Object value) {
        super(value);
    }
}
