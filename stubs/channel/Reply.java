// Stand-in for Flutter's BinaryMessenger.BinaryReply / BasicMessageChannel.Reply.
package channel;

public interface Reply {
    void send(Object reply);
}
