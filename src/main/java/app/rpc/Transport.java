package app.rpc;

/**
 * The remote functions that register (service) and unregister (sender).
 */
public final class Transport {
    /**
     * Paired so that one Transport covers both ends of a registration.
     */
    public final RemoteFunction service;
    public final RemoteFunction sender;

    public Transport(RemoteFunction service, RemoteFunction sender) {
        this.service = service;
        this.sender = sender;
    }
}
