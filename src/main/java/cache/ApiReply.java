package cache;

import replies.TypedReply;

// Reply to a WebViewClient callback sent to Dart.
public class ApiReply extends TypedReply {
    public ApiReply(int kind, e3.l_2 callback) {
        super(kind, callback);
    }
}
