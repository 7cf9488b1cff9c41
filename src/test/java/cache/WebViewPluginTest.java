package cache;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.cache.CacheException;
import app.cache.CacheStore;
import app.cache.Destroyable;
import com.nortarex.bahai_scripture.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {
    /**
     * Every channel name starts with this prefix.
     */
    private static final String P = "dev.flutter.pigeon.webview_flutter_android.";
    /**
     * A one-element list holding null is a successful void reply. Errors come back as [code,
     * message, details].
     */
    private static final List<Object> OK = singletonList(null);
    // What the Dart end received: [channel, arguments] per message.
    private final List<Object> sent = new ArrayList<>();
    private MainActivity activity;
    private ProxyApiRegistrar registrar;
    private CacheStore store;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The store under test is the instance manager of the registrar found among the engine's
        // plugins.
        for (Object plugin : activity.engine.plugins) if (plugin instanceof ProxyApiRegistrar) registrar = (ProxyApiRegistrar) plugin;
        store = registrar.instanceManager;
    }

    // Plays Dart on a host-to-Dart channel: records each message and answers with reply.
    private void dart(String name, Object reply) {
        activity.engine.executor.setMessageHandler(P + name, (message, r) -> {
            sent.add(asList(name, message));
            r.send(reply);
        });
    }

    // Dart calls a host channel; returns the host's reply.
    private Object call(String name, Object... args) {
        Object[] got = new Object[1];
        // The reply has to arrive before send returns; otherwise this returns null.
        activity.engine.executor.send(P + name, asList(args), r -> got[0] = r);
        return got[0];
    }

    private static List<String> logs() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PigeonProxyApiRegistrar")) out.add(item.msg);
        return out;
    }

    @Test
    public void registeredClientsForwardEventsToDartAndOthersForwardNothing() {
        assertEquals(OK, call("WebViewClient.pigeon_defaultConstructor", 1L));
        assertEquals(OK, call("JavaScriptChannel.pigeon_defaultConstructor", 2L));
        WebClient client = (WebClient) store.get(1L);
        ScriptChannel channel = (ScriptChannel) store.get(2L);
        for (String m : new String[] {"onReceivedHttpError", "onReceivedRequestError", "onReceivedSslError",
                "onFormResubmission", "requestLoading", "onReceivedClientCertRequest"}) dart("WebViewClient." + m, OK);
        dart("JavaScriptChannel.postMessage", OK);
        WebView view = new WebView(activity);
        WebResourceResponse response = new WebResourceResponse("text/plain", "utf-8", null);
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "lookup"; }
        };
        SslErrorHandler handler = new SslErrorHandler();
        SslError sslError = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("CN=a", "CN=b", new Date(0), new Date(1)), "https://a.test");
        Message dontResend = Message.obtain(), resend = Message.obtain();

        client.onReceivedHttpError(view, null, response);
        client.onReceivedError(view, (WebResourceRequest) null, error);
        client.onReceivedSslError(view, handler, sslError);
        client.onFormResubmission(view, dontResend, resend);
        // URL loading is reported to Dart as requestLoading, and the override still answers false.
        assertFalse(client.shouldOverrideUrlLoading(view, (WebResourceRequest) null));
        client.onReceivedClientCertRequest(view, null);
        channel.postMessage("hello");
        // Events are posted to the main looper, so nothing reaches Dart until it idles.
        assertTrue(sent.isEmpty());
        shadowOf(getMainLooper()).idle();

        // Every message starts with the Dart-side instance, followed by the callback's arguments.
        // onReceivedError goes out as onReceivedRequestError.
        assertEquals(asList(
                asList("WebViewClient.onReceivedHttpError", asList(client, view, null, response)),
                asList("WebViewClient.onReceivedRequestError", asList(client, view, null, error)),
                asList("WebViewClient.onReceivedSslError", asList(client, view, handler, sslError)),
                asList("WebViewClient.onFormResubmission", asList(client, view, dontResend, resend)),
                asList("WebViewClient.requestLoading", asList(client, view, null)),
                asList("WebViewClient.onReceivedClientCertRequest", asList(client, view, null)),
                asList("JavaScriptChannel.postMessage", asList(channel, "hello"))), sent);

        sent.clear();
        // After clear, the clients are no longer in the store, so their events go nowhere.
        call("PigeonInternalInstanceManager.clear");
        client.onReceivedHttpError(view, null, response);
        channel.postMessage("lost");
        shadowOf(getMainLooper()).idle();
        assertTrue(sent.isEmpty());
    }

    @Test
    public void storeReportsCollectedInstancesAndAnswersRemoveAndClear() {
        dart("PigeonInternalInstanceManager.removeStrongReference", OK);
        store.addDartCreatedInstance(new Object(), 7);
        // Enqueuing the weak reference marks the instance as collected. Idling 3 s lets the store
        // see this and ask Dart to drop its strong reference.
        store.weakEntries.get(7L).enqueue();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        store.addDartCreatedInstance(new Object(), 8);
        store.weakEntries.get(8L).enqueue();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        String name = "PigeonInternalInstanceManager.removeStrongReference";
        assertEquals(asList(asList(name, singletonList(7L)), asList(name, singletonList(8L))), sent);
        // Each reported id is removed from all three maps.
        assertTrue(store.weakEntries.isEmpty() && store.strongEntries.isEmpty() && store.weakEntryIds.isEmpty());
        assertTrue(logs().isEmpty());

        int[] destroyed = {0};
        Destroyable view = () -> destroyed[0]++;
        Object plain = new Object();
        store.addDartCreatedInstance(view, 9);
        store.addDartCreatedInstance(plain, 10);
        // Removing the strong reference destroys Destroyable instances only. The weak entry stays,
        // so get still finds both objects.
        assertEquals(OK, call(name, 9L));
        assertEquals(OK, call(name, 10L));
        assertEquals(1, destroyed[0]);
        assertTrue(store.strongEntries.isEmpty());
        assertTrue(store.get(9L) == view && store.contains(plain));

        assertEquals(OK, call("PigeonInternalInstanceManager.clear"));
        assertFalse(store.contains(view) || store.contains(plain));
        assertTrue(store.weakEntries.isEmpty() && store.weakEntryIds.isEmpty());
    }

    @Test
    public void cookieSslAndChromeClientChannelsAnswerAndJsPromptTakesDartsValue() {
        CookieManager cookies = CookieManager.getInstance();
        WebView view = new WebView(activity);
        // The singleton cookie manager is registered under the id Dart passes.
        assertEquals(OK, call("CookieManager.instance", 1L));
        assertTrue(store.contains(cookies));
        assertEquals(OK, call("CookieManager.setCookie", cookies, "https://a.test", "k=v"));
        assertEquals(singletonList("k=v"), call("CookieManager.getCookies", cookies, "https://a.test"));
        assertEquals(OK, call("CookieManager.setAcceptThirdPartyCookies", cookies, view, true));
        assertEquals(singletonList(true), call("CookieManager.removeAllCookies", cookies));
        // Once all cookies are removed, getCookies answers [null].
        assertEquals(OK, call("CookieManager.getCookies", cookies, "https://a.test"));

        SslCertificate cert = new SslCertificate("CN=site", "CN=issuer", new Date(1000), new Date(5000));
        assertEquals("issuer", ((SslCertificate.DName) ((List<?>) call("SslCertificate.getIssuedBy", cert)).get(0)).getCName());
        assertEquals("site", ((SslCertificate.DName) ((List<?>) call("SslCertificate.getIssuedTo", cert)).get(0)).getCName());
        // Dates cross the channel as milliseconds since the epoch.
        assertEquals(singletonList(5000L), call("SslCertificate.getValidNotAfterMsSinceEpoch", cert));
        assertEquals(singletonList(1000L), call("SslCertificate.getValidNotBeforeMsSinceEpoch", cert));
        assertEquals(OK, call("SslCertificate.getX509Certificate", cert));

        JsPromptResult confirmed = new JsPromptResult(r -> { }), cancelled = new JsPromptResult(r -> { });
        assertEquals(OK, call("WebChromeClient.pigeon_defaultConstructor", 3L));
        ChromeClient client = (ChromeClient) store.get(3L);
        dart("WebChromeClient.onJsPrompt", singletonList("typed"));
        // Without a synchronous return value the prompt returns false and Dart is not called.
        assertFalse(client.onJsPrompt(view, "https://a.test", "Name?", "def", confirmed));
        assertTrue(sent.isEmpty());

        assertEquals(OK, call("WebChromeClient.setSynchronousReturnValueForOnJsPrompt", client, true));
        // With it set, the prompt returns true and Dart's reply settles the result: a string
        // confirms with it, a null reply cancels.
        assertTrue(client.onJsPrompt(view, "https://a.test", "Name?", "def", confirmed));
        dart("WebChromeClient.onJsPrompt", OK);
        assertTrue(client.onJsPrompt(view, "https://a.test", "Name?", "def", cancelled));
        assertTrue(confirmed.getResult() && "typed".equals(confirmed.getStringResult()) && !shadowOf(confirmed).wasCancelled());
        assertTrue(!cancelled.getResult() && shadowOf(cancelled).wasCancelled());
        assertEquals(asList("WebChromeClient.onJsPrompt", asList(client, view, "https://a.test", "Name?", "def")), sent.get(0));
    }

    @Test
    public void failingHandlersAnswerCodeMessageAndDetails() {
        store.addDartCreatedInstance((Destroyable) () -> { throw new CacheException("busy", "still in use", "tab 2"); }, 4);
        store.addDartCreatedInstance((Destroyable) () -> { throw new IllegalStateException("gone"); }, 5);
        String name = "PigeonInternalInstanceManager.removeStrongReference";
        // A CacheException maps to its own code, message and details.
        assertEquals(asList("busy", "still in use", "tab 2"), call(name, 4L));
        List<?> error = (List<?>) call(name, 5L);
        // Any other exception maps to its simple class name, its toString, and "Cause: …,
        // Stacktrace: …".
        assertEquals(asList("IllegalStateException", "java.lang.IllegalStateException: gone"), error.subList(0, 2));
        assertTrue(((String) error.get(2)).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException: gone"));
        // A failed removal keeps the strong entry.
        assertTrue(store.strongEntries.containsKey(4L) && store.strongEntries.containsKey(5L));

        // An id sent as a String fails the cast, and no instance is added.
        List<?> badId = (List<?>) call("WebChromeClient.pigeon_defaultConstructor", "3");
        assertEquals("ClassCastException", badId.get(0));
        assertEquals(3, badId.size());
        assertFalse(store.weakEntries.containsKey(3L));
    }

    @Test
    public void dartErrorsReachTheCallbacks() {
        // Dart reports errors as [code, message, details].
        dart("PigeonInternalInstanceManager.removeStrongReference", asList("no", "dart failed", null));
        store.addDartCreatedInstance(new Object(), 7);
        store.weakEntries.get(7L).enqueue();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        call("WebChromeClient.pigeon_defaultConstructor", 3L);
        ChromeClient client = (ChromeClient) store.get(3L);
        client.flags[5] = true;
        JsPromptResult failed = new JsPromptResult(r -> { }), unanswered = new JsPromptResult(r -> { });
        dart("WebChromeClient.onJsPrompt", asList("prompt-error", "Dart threw", null));
        client.onJsPrompt(null, "u", "m", "d", failed);
        // With no handler the channel goes unanswered, which counts as a connection error.
        activity.engine.executor.setMessageHandler(P + "WebChromeClient.onJsPrompt", null);
        client.onJsPrompt(null, "u", "m", "d", unanswered);

        // A failed or unanswered prompt is neither confirmed nor cancelled.
        for (JsPromptResult r : asList(failed, unanswered)) assertFalse(r.getResult() || shadowOf(r).wasCancelled());
        List<String> logs = logs();
        // In order: the failed removal, the Dart error, and the connection error.
        assertEquals(3, logs.size());
        assertEquals("Failed to remove Dart strong reference with identifier: 7", logs.get(0));
        assertTrue(logs.get(1).startsWith("CacheException, Message: Dart threw, Stacktrace: "));
        assertTrue(logs.get(2).startsWith("CacheException, Message: Unable to establish connection on channel., Stacktrace: "));
    }
}
