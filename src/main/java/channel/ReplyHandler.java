package channel;

import replies.TypedReply;
import kotlin.jvm.functions.Function1;

/**
 * Reply to a pigeon send into Dart (kind 2: removeStrongReference); decodes the reply list for the callback as TypedReply
 * does.
 */
public final class ReplyHandler extends TypedReply {
    /**
     * Adds nothing to TypedReply; kind and callback pass straight through.
     */
    public ReplyHandler(int kind, Function1 callback) {
        super(kind, callback);
    }
}
