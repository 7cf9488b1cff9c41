package replies;

import app.cache.CacheException;
import channel.Reply;

import java.util.List;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import outcome.BoxedResult;

// Reads Dart's reply to a pigeon call ([value] or [code, message, details]) and hands the outcome to the callback.
public class TypedReply implements Reply {
    public final int kind;
    public final Function1 callback;

    public TypedReply(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void send(Object reply) {
        Object result;
        // Anything but a list, null included, becomes a channel-error failure.
        if (!(reply instanceof List)) {
            result = ResultKt.createFailure(new CacheException("channel-error", "Unable to establish connection on channel.", ""));
        } else {
            List list = (List) reply;
            // More than one entry is read as [code, message, details].
            if (list.size() > 1) {
                result = ResultKt.createFailure(new CacheException((String) list.get(0), (String) list.get(1), list.get(2)));
            } else {
                // An empty list gives a null value.
                result = list.isEmpty() ? null : list.get(0);
            }
        }
        callback.invoke(new BoxedResult(result));
    }
}
