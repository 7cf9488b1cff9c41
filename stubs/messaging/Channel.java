// Stand-in for Flutter's EventChannel.EventSink (as stored).
package messaging;

public interface Channel {
}
