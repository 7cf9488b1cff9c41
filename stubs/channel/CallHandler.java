// Stand-in for Flutter's BasicMessageChannel.MessageHandler (also the messenger-level handler).
package channel;

import replies.ReplyChannel;

public interface CallHandler {
    void handle(Object message, ReplyChannel reply);
}
