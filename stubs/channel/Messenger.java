// Stand-in for Flutter's BinaryMessenger: messages travel as plain Java objects.
package channel;

import replies.ReplyChannel;

public interface Messenger {
    void send(String channel, Object message, ReplyChannel reply);

    void setMessageHandler(String channel, CallHandler handler);
}
