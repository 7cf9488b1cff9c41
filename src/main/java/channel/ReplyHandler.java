package channel;

import replies.TypedReply;

/**
 * Reply to a pigeon send into Dart (kind 2: removeStrongReference); decodes the reply list for the callback as TypedReply
 * does.
 */
public final class ReplyHandler extends TypedReply {
    public ReplyHandler(int kind, e3.l_2 callback) {
        super(kind, callback);
    }
}
