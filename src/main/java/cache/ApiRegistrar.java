package cache;

import app.cache.CacheStore;
import app.cache.InstanceManagerApi;
import listeners.InstanceListener;

// The webview plug-in's registrar: messenger, instance store and codec shared by its APIs.
public class ApiRegistrar {
    public final G2.f_2 messenger;
    public final CacheStore instanceManager;
    private final M2.w_2 codec = new M2.w_2(4);

    public ApiRegistrar(G2.f_2 messenger) {
        this.messenger = messenger;
        this.instanceManager = new CacheStore(new InstanceListener(new InstanceManagerApi(messenger)));
    }

    public channel.Codec codec() {
        return codec;
    }

    public G2.l_2 a() {
        return codec;
    }

    public void runOnMainThread(Runnable task) {
        instanceManager.handler.post(task);
    }
}
