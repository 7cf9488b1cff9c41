package cache;

import android.util.Log;

import app.utils.ContactsQueries;

// The concrete registrar of the webview plug-in.
public class CacheDispatcher extends ApiRegistrar {
    public CacheDispatcher(G2.f_2 messenger) {
        super(messenger);
    }

    public CacheDispatcher setUp() {
        Q2.i_2 api = new Q2.i_2(this);
        ContactsQueries.setUpInstanceManager(messenger, instanceManager);
        ContactsQueries.setUpCookieManager(messenger, api);
        ContactsQueries.setUpSslCertificate(messenger, api);
        ContactsQueries.setUpWebChromeClient(messenger, api);
        return this;
    }

    public static void handleError(Throwable error) {
        Log.e("PigeonProxyApiRegistrar", error.getClass().getSimpleName() + ", Message: " + error.getMessage()
                + ", Stacktrace: " + Log.getStackTraceString(error));
    }
}
