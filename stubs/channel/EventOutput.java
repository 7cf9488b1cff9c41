// Stand-in for Flutter's EventChannel.EventSink.
package channel;

public interface EventOutput {
    void emit(Object event);

    void emitError(String code, String message, Object details);
}
