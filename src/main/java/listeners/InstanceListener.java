package listeners;

import app.cache.InstanceManagerApi;

// Holds the API that tells Dart about collected instances.
public class InstanceListener {
    public final Q2.e_2 api;

    public InstanceListener(InstanceManagerApi api) {
        this.api = api;
    }
}
