package app.rpc;

import client.ClientState;

/**
 * A registration: its register state and, in holder, the transport that unregisters it.
 */
public final class PendingCall {
    public final ClientState state;
    public final Holder holder;

    public PendingCall(ClientState state, Transport unregister) {
        this.state = state;
        // holder.key is the unregister Transport, kept as Object.
        this.holder = new Holder(unregister);
    }

    public static final class Holder {
        public final Object key;

        public Holder(Object key) {
            this.key = key;
        }
    }
}
