package listeners;

import app.cache.InstanceManagerApi;

// Holds the API that tells Dart about collected instances.
public class InstanceListener {
    /**
     * Final, so every notice goes through the API given here.
     */
    public final InstanceManagerApi api;

    public InstanceListener(InstanceManagerApi api) {
        this.api = api;
    }
}
