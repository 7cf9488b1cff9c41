// Stand-in for Kotlin's kotlin.Pair under an obfuscated name: two values read as fields.
package S2;

public class c_2 {
    public final Object first;
    public final Object second;

    public c_2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
