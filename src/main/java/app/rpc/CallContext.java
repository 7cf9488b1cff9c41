package app.rpc;

import java.util.HashMap;
import java.util.Map;

import api.ApiClient;

/**
 * The connection calls run on and the registered calls by key.
 */
public final class CallContext {
    public final ApiClient connection;
    /**
     * RequestKey does not override equals, so lookups go by instance identity.
     */
    public final Map<RequestKey, Object> pendingCalls = new HashMap<>();

    public CallContext(ApiClient connection) {
        this.connection = connection;
    }
}
