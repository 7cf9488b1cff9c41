// Stand-in for Flutter's BinaryMessenger.BinaryReply / BasicMessageChannel.Reply.
package replies;

public interface ReplyChannel {
    void send(Object reply);
}
