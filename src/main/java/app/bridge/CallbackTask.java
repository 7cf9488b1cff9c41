/*
 * Runnable tasks that each carry out one deferred callback, chosen by kind, so the work can be
 * posted and run later. The constructor stores up to three opaque arguments whose meaning depends
 * on kind. run casts them to the types its branch expects, so a task built with the wrong kind or
 * argument order fails with a ClassCastException. The branches dispatch method calls and report
 * their failures, start activities for results, forward WebViewClient events over message
 * channels, end view transitions, return picked file paths and emit discovery events to an event
 * sink.
 */
package app.bridge;

import channel.MessageChannel;
import plugin.DebugUtils;
import plugin.ResultSender;

import channel.CallRequest;
import channel.Codec;
import channel.EventOutput;
import channel.Messenger;
import channel.MethodChannel;

import contacts.ReplyCallback;

import cache.ApiRegistrar;
import cache.ApiReply;
import cache.InstanceManager;
import cache.QueryBuilder;
import cache.WebClient;

import outcome.BoxedResult;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import fragment.EffectsController;
import fragment.HostActivity;
import fragment.TransitionEffect;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.discovery.NsdService;
import app.discovery.ServiceInfo;
import events.EventBridge;
import kotlin.ResultKt;
import intents.ActivityResultHandler;
import intents.ContactPickHandler;
import launcher.IntentLauncher;
import paths.PathJoiner;
import permission.PermissionRequest;
import picker.FilePickerDelegate;
import platform.PermissionHelper;
import replies.TypedReply;
import sharing.ShareLauncher;
import kotlin.jvm.internal.Ref;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class CallbackTask implements Runnable {
    /**
     * Selects the branch in run; kind 1 is also set by the three-argument constructor, and any
     * value not listed falls to the default branch, which starts firstArg through a ShareLauncher.
     */
    public final int kind;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Parameters arrive in reverse of field order (secondArg, firstArg, target, kind), and callers
     * must pass them that way because run casts each field to the type its kind expects.
     */
    public CallbackTask(Object secondArg, Object firstArg, Object target, int kind) {
        this.kind = kind;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // outcome holds either Unit for success or a Kotlin failure wrapping the thrown exception;
        // error is then extracted from it.
        Object outcome;
        Throwable error;
        switch (this.kind) {
            case 0: {
                AbstractMethodCallHandler handler = (AbstractMethodCallHandler) this.secondArg;
                CallRequest call = (CallRequest) this.firstArg;
                ResultSender result = (ResultSender) this.target;
                // Any throwable from the handler, errors included, is captured here instead of
                // escaping run, so the caller still gets an error reply.
                try {
                    handler.handle(call, result);
                    outcome = Unit.INSTANCE;
                } catch (Throwable e) {
                    outcome = ResultKt.createFailure(e);
                }
                // exceptionOf returns null for the Unit success value, so only a failure leads to
                // the error report.
                error = BoxedResult.exceptionOf(outcome);
                if (error != null) {
                    // Report the failure back on the handler's thread
                    handler.handler.post(new CallbackTask(result, call, error));
                    return;
                }
                return;
            }
            case 1: {
                CallRequest call = (CallRequest) this.firstArg;
                ResultSender result = (ResultSender) this.target;
                error = (Throwable) this.secondArg;
                // getMessage may be null, and string concatenation then writes "null": method
                // "open" with no message gives "Failed to handle open: null".
                String message = error.getMessage();
                result.sendError("flutter_contacts_error", "Failed to handle " + call.method + ": " + message, null);
                return;
            }
            case 2: {
                // Starts the prepared intent under the pick handler's request code so the activity
                // result can be matched back to that handler.
                int requestCode = ((ContactPickHandler) this.target).requestCode;
                Intent intent = (Intent) this.firstArg;
                ((HostActivity) this.secondArg).startActivityForResult(intent, requestCode);
                return;
            }
            case 3: {
                Uri uri = (Uri) this.firstArg;
                // Wraps the uri in an ACTION_EDIT intent; its result comes back under the result
                // handler's request code.
                Intent intent = new Intent("android.intent.action.EDIT", uri);
                int requestCode = ((ActivityResultHandler) this.target).requestCode;
                ((HostActivity) this.secondArg).startActivityForResult(intent, requestCode);
                return;
            }
            case 4: {
                final ReplyCallback callback = new ReplyCallback(13);
                final WebClient webClient = (WebClient) this.secondArg;
                QueryBuilder queryBuilder = webClient.api;
                WebView viewArg = (WebView) this.firstArg;
                ClientCertRequest requestArg = (ClientCertRequest) this.target;
                ApiRegistrar registrar = queryBuilder.registrar;
                InstanceManager instanceManager = (InstanceManager) registrar.instanceManager;
                // The message is sent only while the instance manager still holds this WebClient;
                // the payload is the client, then the view, then the certificate request, in that
                // order.
                if (instanceManager.contains(webClient)) {
                    Codec codec = registrar.codec();
                    new MessageChannel((Messenger) registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest", codec, null).send(CollectionsKt.listOf(webClient, viewArg, requestArg), new TypedReply(29, callback));
                    return;
                } else {
                    // Without a registered instance nothing is sent; an error value naming the
                    // missing instance is created instead of the channel call.
                    DebugUtils.createError("missing-instance-error", "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.", "");
                    return;
                }
            }
            case 5: {
                final ReplyCallback callback = new ReplyCallback(13);
                final WebClient webClient = (WebClient) this.secondArg;
                QueryBuilder queryBuilder = webClient.api;
                WebView webViewArg = (WebView) this.firstArg;
                WebResourceRequest requestArg = (WebResourceRequest) this.target;
                ApiRegistrar registrar = queryBuilder.registrar;
                InstanceManager instanceManager = (InstanceManager) registrar.instanceManager;
                // Same guard as the previous branch, with the WebResourceRequest as the last
                // payload item and an ApiReply wrapping the reply callback.
                if (instanceManager.contains(webClient)) {
                    Codec codec = registrar.codec();
                    new MessageChannel((Messenger) registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec, null).send(CollectionsKt.listOf(webClient, webViewArg, requestArg), new ApiReply(0, callback));
                    return;
                } else {
                    DebugUtils.createError("missing-instance-error", "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.", "");
                    return;
                }
            }
            case 6: {
                Intent intent = (Intent) this.firstArg;
                AbstractMethodCallHandler launcher = (IntentLauncher) this.secondArg;
                // The activity is started on the launcher's context before success is reported
                // with a null value; if startActivity throws, no reply is sent from here.
                launcher.context.startActivity(intent);
                launcher.sendSuccess((ResultSender) this.target, null);
                return;
            }
            case 7: {
                String[] permissions = (String[]) this.firstArg;
                // The request code from PermissionRequest ties the later permission result to this
                // request.
                PermissionHelper.requestPermissions((HostActivity) this.secondArg, permissions, ((PermissionRequest) this.target).requestCode);
                return;
            }
            case 8: {
                ViewGroup container = (ViewGroup) this.secondArg;
                TransitionEffect effect = (TransitionEffect) this.target;
                // The view's transition is ended before the effect's controller is told the effect
                // is complete.
                container.endViewTransition((View) this.firstArg);
                ((EffectsController) effect.operation.controller).complete(effect);
                return;
            }
            case 9: {
                FilePickerDelegate delegate = (FilePickerDelegate) this.secondArg;
                PathJoiner pathJoiner = delegate.pathJoiner;
                // With no path joiner the result is null rather than a joined string;
                // finishRequest receives the same result only after it has been answered.
                String paths = pathJoiner != null ? pathJoiner.join((ArrayList) this.firstArg) : null;
                ResultSender result = (ResultSender) this.target;
                result.sendResult(paths);
                delegate.finishRequest(result);
                return;
            }
            case 10: {
                // The ObjectRef holds a Long that is sent as its decimal text, so 42 becomes "42".
                String value = ((Long) ((Ref.ObjectRef) this.firstArg).element).toString();
                ResultSender result = (ResultSender) this.target;
                FilePickerDelegate delegate = (FilePickerDelegate) this.secondArg;
                result.sendResult(value);
                delegate.finishRequest(result);
                return;
            }
            case 11: {
                MethodChannel invoker = ((EventBridge) this.secondArg).invoker;
                // Without an invoker the event is dropped; when present, invoke is called with no
                // reply callback.
                if (invoker != null) {
                    invoker.invoke((String) this.firstArg, (Serializable) this.target, null);
                    return;
                }
                return;
            }
            case 12: {
                NsdService discoveryHandler = (NsdService) this.secondArg;
                EventOutput eventSink = (EventOutput) discoveryHandler.listener;
                if (eventSink != null) {
                    // The error code is the service type with "Error" appended, so type "scan"
                    // gives "scanError"; firstArg is the message and target goes as details.
                    // Nothing is emitted when no listener is attached.
                    eventSink.emitError(discoveryHandler.type + "Error", (String) this.firstArg, this.target);
                    return;
                }
                return;
            }
            case 13: {
                EventOutput eventSink = (EventOutput) ((NsdService) this.secondArg).listener;
                if (eventSink != null) {
                    String deviceId = (String) this.firstArg;
                    // "id" is always present in the event; "service" is added only when service
                    // info is non-null, as the map built with the "service." prefix.
                    HashMap event = new HashMap();
                    event.put("id", deviceId);
                    ServiceInfo serviceInfo = (ServiceInfo) this.target;
                    if (serviceInfo != null) {
                        event.put("service", serviceInfo.toPrefixedMap("service."));
                    }
                    eventSink.emit(event);
                    return;
                }
                return;
            }
            case 14: {
                Intent intent = (Intent) this.firstArg;
                AbstractMethodCallHandler launcher = (IntentLauncher) this.secondArg;
                launcher.context.startActivity(intent);
                launcher.sendSuccess((ResultSender) this.target, null);
                return;
            }
            case 15:
                ((internal.Action) this.firstArg).run();
                ((async.Completer) this.target).complete(null);
                return;
            default: {
                Intent intent = (Intent) this.firstArg;
                AbstractMethodCallHandler launcher = (ShareLauncher) this.secondArg;
                launcher.context.startActivity(intent);
                launcher.sendSuccess((ResultSender) this.target, null);
                return;
            }
        }
    }

    /**
     * Builds the kind 1 task that reports a failed method call; branch 0 posts it so the error
     * reply is sent from the handler's thread.
     */
    public CallbackTask(ResultSender result, CallRequest call, Throwable error) {
        this.kind = 1;
        this.target = result;
        this.firstArg = call;
        this.secondArg = error;
    }
}
