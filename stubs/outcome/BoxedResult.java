// Stand-in for Kotlin's boxed kotlin.Result, whose members Java cannot call: value holds the result's value or a kotlin.Result.Failure.
package outcome;

public class BoxedResult {
    public final Object value;

    public BoxedResult(Object value) {
        this.value = value;
    }

    public static Throwable exceptionOf(Object value) {
        return value instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) value).exception : null;
    }
}
