package cache;

import android.util.Log;

import app.cache.CacheStore;

// The concrete registrar of the webview plug-in.
public class CacheDispatcher extends ApiRegistrar {
    public CacheDispatcher(G2.f_2 messenger, CacheStore instanceManager) {
        super(messenger, instanceManager);
    }

    public static void handleError(Throwable error) {
        Log.e("PigeonProxyApiRegistrar", error.getClass().getSimpleName() + ", Message: " + error.getMessage()
                + ", Stacktrace: " + Log.getStackTraceString(error));
    }
}
