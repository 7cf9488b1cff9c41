// Stand-in for the standard/pigeon codec instance; inert, as the host passes plain objects.
package M2;

public class w_2 implements G2.l_2 {
    public final int kind;

    public w_2(int kind) {
        this.kind = kind;
    }
}
