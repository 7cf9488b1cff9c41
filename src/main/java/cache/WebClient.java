package cache;

import android.net.http.SslError;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bridge.CallbackTask;
import app.bridge.MiscTask;

// A WebViewClient whose events go to Dart on the main thread.
public class WebClient extends WebViewClient {
    public final QueryBuilder api;

    public WebClient(QueryBuilder api) {
        this.api = api;
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // Posted rather than run inline, so the store and messenger are used on the handler's
        // thread.
        api.registrar.runOnMainThread(new CallbackTask(this, view, request, 4));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        api.registrar.runOnMainThread(new CallbackTask(this, view, request, 5));
        // Always false: the WebView loads the URL itself and Dart is only told about it.
        return false;
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // The last argument picks which callback the task reports; MiscTask and CallbackTask
        // number theirs separately.
        api.registrar.runOnMainThread(new MiscTask(this, view, dontResend, resend, 3));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // handler goes to the posted task; this method neither proceeds nor cancels.
        api.registrar.runOnMainThread(new MiscTask(this, view, handler, error, 4));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        api.registrar.runOnMainThread(new MiscTask(this, view, request, error, 5));
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        api.registrar.runOnMainThread(new MiscTask(this, view, request, response, 6));
    }
}
