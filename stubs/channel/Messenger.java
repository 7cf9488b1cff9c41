// Stand-in for Flutter's BinaryMessenger (as taken by pigeon channels).
package channel;

public interface Messenger extends messaging.MessageBus {
}
