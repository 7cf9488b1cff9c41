// Stand-in for Flutter's EventChannel: "listen"/"cancel" calls reach the stream handler; events go to Dart as [event] or [code, message, details].
// Events carry only the standard codec's values (MethodChannel.standard).
package channel;

import java.util.Arrays;
import java.util.Collections;

public class EventChannel {
    public interface StreamHandler {
        void onListen(Object arguments, EventOutput sink);

        void onCancel(Object arguments);
    }

    public final Messenger messenger;
    public final String name;

    public EventChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void subscribe(StreamHandler handler) {
        messenger.setMessageHandler(name, (message, reply) -> {
            CallRequest call = (CallRequest) message;
            if ("listen".equals(call.method)) {
                // Unlike Flutter's EventChannel, a second listen does not cancel the first stream.
                handler.onListen(call.arguments, new EventOutput() {
                    public void emit(Object event) {
                        messenger.send(name, Collections.singletonList(MethodChannel.standard(event)), null);
                    }

                    public void emitError(String code, String msg, Object details) {
                        messenger.send(name, Arrays.asList(code, msg, MethodChannel.standard(details)), null);
                    }
                });
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
            } else {
                reply.send(null);
                return;
            }
            reply.send(Collections.singletonList(null));
        });
    }
}
