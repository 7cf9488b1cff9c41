// Stand-in for Flutter's BinaryMessenger (as taken by event channels).
package messaging;

public interface MessageBus extends Messenger {
}
