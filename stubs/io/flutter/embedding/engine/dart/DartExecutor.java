// Stand-in for Flutter's DartExecutor/DefaultBinaryMessenger: two linked ends; a send on one end runs,
// synchronously, the handler registered under that name on the other end (none: the reply gets null).
package io.flutter.embedding.engine.dart;

import channel.MessageHandler;
import channel.Reply;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements channel.Messenger {
    public final DartExecutor messenger;
    private final Map<String, MessageHandler> handlers = new ConcurrentHashMap<>();

    public DartExecutor() {
        messenger = new DartExecutor(this);
    }

    private DartExecutor(DartExecutor other) {
        messenger = other;
    }

    @Override
    public void send(String channel, Object message, Reply reply) {
        MessageHandler handler = messenger.handlers.get(channel);
        Reply target = reply != null ? reply : r -> { };
        if (handler == null) target.send(null);
        else handler.handle(message, target);
    }

    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }
}
