// Stand-in for Flutter's BinaryMessenger: messages travel as plain Java objects.
package channel;

public interface Messenger {
    void send(String channel, Object message, Reply reply);

    void setMessageHandler(String channel, MessageHandler handler);
}
