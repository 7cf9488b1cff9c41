package callbacks;

import app.discovery.NsdService;
import channel.EventOutput;
import channels.MessageChannel;

/** Event stream handler; kind 5 hands the Dart listener's sink to an NsdService. */
public final class ChannelCallback implements MessageChannel.StreamHandler {
    public final int kind;
    public final Object target;

    public ChannelCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onListen(Object args, EventOutput sink) {
        ((NsdService) target).listener = sink;
    }

    @Override
    public void onCancel(Object args) {
        ((NsdService) target).listener = null;
    }
}
