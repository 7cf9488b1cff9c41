package cache;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.contacts.ModeMapper;
import app.contacts.TaskDispatcher;
import channel.MessageChannel;
import kotlin.collections.CollectionsKt;
import plugin.DebugUtils;
import replies.TypedReply;

// A WebChromeClient created by Dart; flags[i] is the return value set through WebChromeClient handler i.
public class ChromeClient extends WebChromeClient {
    public final QueryBuilder api;
    public final boolean[] flags = new boolean[6];

    public ChromeClient(QueryBuilder api) {
        this.api = api;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // flags[5] holds the onJsPrompt value set from Dart; while it is false, the WebView
        // handles the prompt itself.
        if (!flags[5]) {
            return false;
        }
        ApiRegistrar registrar = api.registrar;
        // Only a client still in the instance store is sent to Dart.
        if (registrar.instanceManager.contains(this)) {
            new MessageChannel(registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onJsPrompt",
                    registrar.codec(), null).send(CollectionsKt.listOf(this, view, url, message, defaultValue),
                    new TypedReply(0, new ModeMapper(new TaskDispatcher(1, this, result)::invoke, 2)));
        } else {
            DebugUtils.createError("missing-instance-error", "Callback to `WebChromeClient.onJsPrompt` failed because native instance was not in the instance manager.", "");
        }
        // True tells the WebView the prompt is handled here; result is handed to the reply
        // callback.
        return true;
    }
}
