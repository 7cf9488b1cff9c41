// Stand-in for Flutter's MethodChannel: replies are [value], [code, message, details] or null (not implemented).
package bridge;

import app.bridge.MethodCallHandler;
import channel.CallRequest;
import channel.MethodInvoker;
import channel.MethodResult;
import messaging.Messenger;
import plugin.ResultSender;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NamedChannel implements MethodInvoker {
    public final Messenger messenger;
    public final String name;

    public NamedChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
                handler.invoke((CallRequest) message, new ResultSender() {
                    public void success(Object result) {
                        reply.send(Collections.singletonList(result));
                    }

                    public void error(String code, String msg, Object details) {
                        reply.send(Arrays.asList(code, msg, details));
                    }

                    public void notImplemented() {
                        reply.send(null);
                    }
                }));
    }

    @Override
    public void invoke(String method, Object arguments, MethodResult callback) {
        messenger.send(name, new CallRequest(method, arguments), callback == null ? null : reply -> {
            List<?> envelope = (List<?>) reply;
            if (envelope == null) callback.notImplemented();
            else if (envelope.size() == 1) callback.success(envelope.get(0));
            else callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
        });
    }
}
