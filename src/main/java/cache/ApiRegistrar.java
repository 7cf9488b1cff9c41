package cache;

import app.cache.CacheStore;
import app.cache.InstanceManagerApi;
import listeners.InstanceListener;

// The webview plug-in's registrar: messenger, instance store and codec shared by its APIs.
public class ApiRegistrar {
    /**
     * Shared by every API of the plug-in; the store reports back to Dart over this same messenger.
     */
    public final channel.Messenger messenger;
    public final CacheStore instanceManager;
    private final channel.PigeonCodec codec = new channel.PigeonCodec(4);

    public ApiRegistrar(channel.Messenger messenger) {
        this.messenger = messenger;
        // Built once per registrar, so an identifier added through one API is visible to all of
        // them.
        this.instanceManager = new CacheStore(new InstanceListener(new InstanceManagerApi(messenger)));
    }

    public channel.Codec codec() {
        return codec;
    }

    public void runOnMainThread(Runnable task) {
        // Runs the task on the store's handler thread rather than on the caller's thread.
        instanceManager.handler.post(task);
    }
}
