/*
 * Runnable tasks that carry out one deferred step chosen by kind, with an owner object and up to
 * three arguments. run casts these to the types its branch expects. It then sends a method-call
 * error, writes a contact and replies, opens a VIEW intent, forwards WebViewClient events over
 * message channels, or starts a ringtone picker configured from the call's arguments. The two
 * constructors fill the same fields from different positions, so callers must match the order of
 * the overload they reach.
 */
package app.bridge;

import channel.MessageChannel;
import plugin.DebugUtils;
import plugin.ResultSender;

import channel.CallRequest;
import channel.Codec;
import channel.Messenger;

import contacts.ReplyCallback;

import cache.ApiRegistrar;
import cache.ApiReply;
import cache.InstanceManager;
import cache.QueryBuilder;
import cache.WebClient;

import kotlin.collections.CollectionsKt;

import fragment.HostActivity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import kotlin.ResultKt;
import intents.ActivityResultHandler;
import intents.ContactPickHandler;
import intents.ViewIntentHandler;
import replies.TypedReply;

import java.util.Locale;
import java.util.Map;

public final class MiscTask implements Runnable {
    /**
     * kind selects the branch in run; 0 to 6 have their own branch and any other value starts the
     * ringtone picker.
     */
    public final int kind;
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Takes owner, firstArg, secondArg, thirdArg and kind, in that order.
     */
    public MiscTask(Object owner, Object firstArg, Object secondArg, Object thirdArg, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                String code = (String) this.firstArg;
                String message = (String) this.secondArg;
                Map details = (Map) this.thirdArg;
                ((ResultSender) this.owner).error(code, message, details);
                return;
            }
            case 1: {
                ContactPickHandler handler = (ContactPickHandler) this.owner;
                ResultSender result = (ResultSender) this.secondArg;
                String name = (String) this.firstArg;
                byte[] logo = (byte[]) this.thirdArg;
                try {
                    // A failure to write the contact is sent as an error instead of the success.
                    handler.writeContact(name, logo);
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                    // The reply carries the contact name and exception text under the code
                    // flutter_contacts_error; name "Home" with message "denied" gives "Failed to
                    // write contact Home: denied".
                    handler.sendError(result, "Failed to write contact " + name + ": " + e.getMessage(), "flutter_contacts_error", null);
                    return;
                }
                // Success is sent only when writeContact returned normally, and it carries the
                // contact name.
                handler.sendSuccess(result, name);
                return;
            }
            case 2: {
                Intent intent = new Intent("android.intent.action.VIEW", (Uri) this.firstArg);
                HostActivity activity = (HostActivity) this.owner;
                // The VIEW intent starts from the activity before the view handler reports success
                // with a null value; a throw from startActivity skips the reply.
                activity.startActivity(intent);
                ResultSender result = (ResultSender) this.thirdArg;
                ((ViewIntentHandler) this.secondArg).sendSuccess(result, null);
                return;
            }
            case 3: {
                final ReplyCallback callback = new ReplyCallback(13);
                final WebClient webClient = (WebClient) this.owner;
                QueryBuilder queryBuilder = webClient.api;
                WebView viewArg = (WebView) this.firstArg;
                Message dontResendArg = (Message) this.secondArg;
                Message resendArg = (Message) this.thirdArg;
                ApiRegistrar registrar = queryBuilder.registrar;
                InstanceManager instanceManager = (InstanceManager) registrar.instanceManager;
                // Forwarded only while the instance manager holds this WebClient; the payload is
                // the client, the view, then the don't-resend and resend messages, in that order.
                if (instanceManager.contains(webClient)) {
                    Codec codec = registrar.codec();
                    new MessageChannel((Messenger) registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", codec, null).send(CollectionsKt.listOf(webClient, viewArg, dontResendArg, resendArg), new ApiReply(5, callback));
                    return;
                } else {
                    // With no registered instance nothing is sent; only an error value naming the
                    // missing instance is created.
                    DebugUtils.createError("missing-instance-error", "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.", "");
                    return;
                }
            }
            case 4: {
                final ReplyCallback callback = new ReplyCallback(13);
                final WebClient webClient = (WebClient) this.owner;
                QueryBuilder queryBuilder = webClient.api;
                WebView webViewArg = (WebView) this.firstArg;
                SslErrorHandler handlerArg = (SslErrorHandler) this.secondArg;
                SslError errorArg = (SslError) this.thirdArg;
                ApiRegistrar registrar = queryBuilder.registrar;
                InstanceManager instanceManager = (InstanceManager) registrar.instanceManager;
                // Same guard as above; the payload passes the SslErrorHandler before the SslError.
                if (instanceManager.contains(webClient)) {
                    Codec codec = registrar.codec();
                    new MessageChannel((Messenger) registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", codec, null).send(CollectionsKt.listOf(webClient, webViewArg, handlerArg, errorArg), new ApiReply(6, callback));
                    return;
                } else {
                    DebugUtils.createError("missing-instance-error", "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.", "");
                    return;
                }
            }
            case 5: {
                final ReplyCallback callback = new ReplyCallback(13);
                final WebClient webClient = (WebClient) this.owner;
                QueryBuilder queryBuilder = webClient.api;
                WebView webViewArg = (WebView) this.firstArg;
                WebResourceRequest requestArg = (WebResourceRequest) this.secondArg;
                WebResourceError errorArg = (WebResourceError) this.thirdArg;
                ApiRegistrar registrar = queryBuilder.registrar;
                InstanceManager instanceManager = (InstanceManager) registrar.instanceManager;
                // Same guard; the payload is client, view, request, then the WebResourceError.
                if (instanceManager.contains(webClient)) {
                    Codec codec = registrar.codec();
                    new MessageChannel((Messenger) registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", codec, null).send(CollectionsKt.listOf(webClient, webViewArg, requestArg, errorArg), new ApiReply(2, callback));
                    return;
                } else {
                    DebugUtils.createError("missing-instance-error", "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.", "");
                    return;
                }
            }
            case 6: {
                final ReplyCallback callback = new ReplyCallback(13);
                final WebClient webClient = (WebClient) this.owner;
                QueryBuilder queryBuilder = webClient.api;
                WebView webViewArg = (WebView) this.firstArg;
                WebResourceRequest requestArg = (WebResourceRequest) this.secondArg;
                WebResourceResponse responseArg = (WebResourceResponse) this.thirdArg;
                ApiRegistrar registrar = queryBuilder.registrar;
                InstanceManager instanceManager = (InstanceManager) registrar.instanceManager;
                // Same guard; here the reply handler is a TypedReply and the payload ends with the
                // WebResourceResponse.
                if (instanceManager.contains(webClient)) {
                    Codec codec = registrar.codec();
                    new MessageChannel((Messenger) registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", codec, null).send(CollectionsKt.listOf(webClient, webViewArg, requestArg, responseArg), new TypedReply(25, callback));
                    return;
                } else {
                    DebugUtils.createError("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.", "");
                    return;
                }
            }
            default: {
                Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
                // Lowercasing with Locale.ROOT keeps matching independent of the device locale, so
                // "ALARM" matches "alarm" on every device.
                String lowerCase = ((String) this.firstArg).toLowerCase(Locale.ROOT);
                // Map the requested sound kind to the RingtoneManager type; unknown kinds select all types
                int ringtoneType;
                // The hashCode switch narrows to one candidate and equals confirms it, since a
                // different string can share the hash; a hash match with the wrong text still gets
                // 7. Example: "Alarm" lowercases to "alarm" and selects 4.
                switch (lowerCase.hashCode()) {
                    case -1236583518:
                        if (lowerCase.equals("ringtone")) {
                            ringtoneType = 1;
                            break;
                        }
                        ringtoneType = 7;
                        break;
                    case 92895825:
                        if (lowerCase.equals("alarm")) {
                            ringtoneType = 4;
                            break;
                        }
                        ringtoneType = 7;
                        break;
                    case 595233003:
                        if (lowerCase.equals("notification")) {
                            ringtoneType = 2;
                            break;
                        }
                        ringtoneType = 7;
                        break;
                    default:
                        ringtoneType = 7;
                        break;
                }
                intent.putExtra("android.intent.extra.ringtone.TYPE", ringtoneType);
                // existingUri is read from the call's arguments; when it is absent, the extra is
                // set to null rather than left out.
                String existingUri = (String) ((CallRequest) this.thirdArg).argument("existingUri");
                intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", existingUri != null ? Uri.parse(existingUri) : null);
                // The picker shows both the default entry and the silent entry.
                intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
                intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", true);
                int requestCode = ((ActivityResultHandler) this.secondArg).requestCode;
                ((HostActivity) this.owner).startActivityForResult(intent, requestCode);
                return;
            }
        }
    }

    /**
     * This overload takes secondArg before firstArg. Because firstArg is typed String here, a call
     * whose third argument is statically a String selects this constructor as the more specific
     * one, placing that value in firstArg.
     */
    public MiscTask(Object owner, Object secondArg, String firstArg, Object thirdArg, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
    }
}
