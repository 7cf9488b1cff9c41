package app.rpc;

/**
 * A registered listener and its key; both are cleared on unregister.
 */
public final class PendingRequest {
    /**
     * Mutable so that unregistering can clear both fields.
     */
    public Object secondary;
    public RequestKey key;

    public PendingRequest(Object secondary, RequestKey key) {
        this.secondary = secondary;
        this.key = key;
    }
}
