package cache;

import android.util.Log;

import app.utils.ContactsQueries;
import channel.MessageChannel;
import plugin.DebugUtils;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

// The concrete registrar of the webview plug-in.
public class ProxyApiRegistrar extends ApiRegistrar {
    public ProxyApiRegistrar(channel.Messenger messenger) {
        super(messenger);
    }

    /**
     * Registers every handler of the plug-in and returns this registrar for chaining.
     */
    public ProxyApiRegistrar setUp() {
        // One API object is shared by all handlers and by every instance they create.
        QueryBuilder api = new QueryBuilder(this);
        ContactsQueries.setUpInstanceManager(messenger, instanceManager);
        ContactsQueries.setUpCookieManager(messenger, api);
        ContactsQueries.setUpSslCertificate(messenger, api);
        ContactsQueries.setUpWebChromeClient(messenger, api);
        setUpConstructor("WebViewClient", () -> new WebClient(api));
        setUpConstructor("JavaScriptChannel", () -> new ScriptChannel(api));
        return this;
    }

    // Dart's pigeon_defaultConstructor for a class: [identifier] in, the new object in the store as
    // a Dart-created instance, [null] or the error list out.
    private void setUpConstructor(String className, Supplier<Object> create) {
        new MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android." + className + ".pigeon_defaultConstructor", codec(), null).setMessageHandler((data, reply) -> {
            try {
                // The new object is stored under the identifier Dart chose; a failing supplier or
                // a bad argument replies with the error list.
                instanceManager.addDartCreatedInstance(create.get(), (Long) ((List) data).get(0));
            } catch (Throwable e) {
                reply.send(DebugUtils.wrapError(e));
                return;
            }
            // Success is a one-element list holding null.
            reply.send(Collections.singletonList(null));
        });
    }

    /**
     * Only logs the error; nothing is rethrown or sent to Dart.
     */
    public static void handleError(Throwable error) {
        Log.e("PigeonProxyApiRegistrar", error.getClass().getSimpleName() + ", Message: " + error.getMessage()
                + ", Stacktrace: " + Log.getStackTraceString(error));
    }
}
