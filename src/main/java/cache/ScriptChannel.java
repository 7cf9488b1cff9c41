package cache;

import android.webkit.JavascriptInterface;

import app.bridge.ControllerTask;

// A JavaScript channel whose messages go to Dart on the main thread.
public class ScriptChannel {
    public final QueryBuilder api;

    public ScriptChannel(QueryBuilder api) {
        this.api = api;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        // JavaScript interface calls arrive on a WebView background thread, so the send is posted
        // to the store's handler.
        api.registrar.runOnMainThread(new ControllerTask(5, this, message));
    }
}
