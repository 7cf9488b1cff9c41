// Stand-in for Kotlin's boxed kotlin.Result under an obfuscated name: j holds the value or a core.Failure.
package S2;

public class e_2 {
    public final Object j;

    public e_2(Object value) {
        this.j = value;
    }

    public static Throwable exceptionOf(Object value) {
        return value instanceof core.Failure ? ((core.Failure) value).exception : null;
    }
}
