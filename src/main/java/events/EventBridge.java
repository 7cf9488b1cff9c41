package events;

import channel.MethodChannel;

/** Holds the channel that posted events are invoked on. */
public final class EventBridge {
    /**
     * Events posted through this bridge go to whatever channel is held here.
     */
    public MethodChannel invoker;
}
