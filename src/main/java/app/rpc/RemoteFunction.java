package app.rpc;

import api.ApiClient;

import async.Completer;

/**
 * A call on the remote client that completes the completer.
 */
public interface RemoteFunction {
    /**
     * The result arrives through completer rather than a return value.
     */
    void send(ApiClient connection, Completer completer);
}
