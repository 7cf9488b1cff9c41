package contacts;

import kotlin.jvm.functions.Function1;

// Callback for a reply from Dart that needs no handling.
public class ReplyCallback implements Function1 {
    public final int kind;

    /**
     * The reply carries nothing to act on, so it is dropped.
     */
    public ReplyCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object result) {
        return null;
    }
}
