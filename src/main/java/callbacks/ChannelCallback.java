package callbacks;

import app.discovery.NsdService;
import channel.EventChannel;
import channel.EventOutput;

/** Event stream handler; kind 5 hands the Dart listener's sink to an NsdService. */
public final class ChannelCallback implements EventChannel.StreamHandler {
    public final int kind;
    public final Object target;

    public ChannelCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each listen replaces the sink; target must be an NsdService whatever kind is.
     */
    @Override
    public void onListen(Object args, EventOutput sink) {
        ((NsdService) target).listener = sink;
    }

    /**
     * The sink is dropped on cancel, so the service holds no stale one.
     */
    @Override
    public void onCancel(Object args) {
        ((NsdService) target).listener = null;
    }
}
