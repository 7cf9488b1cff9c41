package cache;

import replies.TypedReply;
import kotlin.jvm.functions.Function1;

// Reply to a WebViewClient callback sent to Dart.
public class ApiReply extends TypedReply {
    /**
     * Passes kind and callback unchanged to TypedReply.
     */
    public ApiReply(int kind, Function1 callback) {
        super(kind, callback);
    }
}
