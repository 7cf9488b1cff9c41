// Stand-in for Flutter's MethodChannel: replies are [value], [code, message, details] or null (not implemented).
// Like the standard codec, it carries only null, Boolean, Integer, Long, Double, String, byte[], int[], long[],
// double[], List and Map, and throws IllegalArgumentException on anything else.
package channel;

import app.bridge.MethodCallHandler;
import plugin.ResultSender;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MethodChannel {
    public final Messenger messenger;
    public final String name;

    public MethodChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
                handler.invoke((CallRequest) message, new ResultSender() {
                    public void success(Object result) {
                        reply.send(Collections.singletonList(standard(result)));
                    }

                    public void error(String code, String msg, Object details) {
                        reply.send(Arrays.asList(code, msg, standard(details)));
                    }

                    public void notImplemented() {
                        reply.send(null);
                    }
                }));
    }

    /** The value itself when the standard codec can write it. */
    public static Object standard(Object value) {
        if (value instanceof List) {
            ((List<?>) value).forEach(MethodChannel::standard);
        } else if (value instanceof Map) {
            ((Map<?, ?>) value).forEach((k, v) -> standard(Arrays.asList(k, v)));
        } else if (!(value == null || value instanceof Boolean || value instanceof Integer || value instanceof Long
                || value instanceof Double || value instanceof String || value instanceof byte[] || value instanceof int[]
                || value instanceof long[] || value instanceof double[])) {
            throw new IllegalArgumentException("Unsupported value: " + value + " of " + value.getClass());
        }
        return value;
    }

    public void invoke(String method, Object arguments, ResultSender callback) {
        messenger.send(name, new CallRequest(method, standard(arguments)), callback == null ? null : reply -> {
            List<?> envelope = (List<?>) reply;
            if (envelope == null) callback.notImplemented();
            else if (envelope.size() == 1) callback.success(envelope.get(0));
            else callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
        });
    }
}
