// Stand-in for Flutter's BasicMessageChannel.MessageHandler (also the messenger-level handler,
// BinaryMessenger.BinaryMessageHandler).
package channel;

public interface MessageHandler {
    void handle(Object message, Reply reply);
}
