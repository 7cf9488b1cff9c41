package events;

import channel.MethodInvoker;

/** Holds the channel that posted events are invoked on. */
public final class EventBridge {
    public MethodInvoker invoker;
}
