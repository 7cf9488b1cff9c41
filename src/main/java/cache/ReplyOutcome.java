package cache;

// A reply from Dart read as failed (with its error) or as a value.
public class ReplyOutcome {
    public final boolean failed;
    public final Throwable error;
    public final Object value;

    public ReplyOutcome(Object raw) {
        error = outcome.BoxedResult.exceptionOf(raw);
        failed = error != null;
        // value is also null on a successful null reply, so test failed.
        value = failed ? null : raw;
    }
}
