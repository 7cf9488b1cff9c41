/*
 * Runs each call off the caller's thread. invoke wraps the request and its ResultSender in a
 * CallbackTask and submits it to the shared executor. Subclasses implement handle, which may throw
 * checked exceptions. Replies go through sendSuccess and sendError, which post onto a Handler
 * bound to the main looper, so the ResultSender receives them on the main thread whichever worker
 * thread produced them.
 */
package app.bridge;

import plugin.ResultSender;

import channel.CallRequest;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public abstract class AbstractMethodCallHandler implements MethodCallHandler {
    public final Context context;
    public final ExecutorService executor;
    public final Handler handler;

    public AbstractMethodCallHandler(Context context, ExecutorService executor) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.context = context;
        this.executor = executor;
        // Bound to the main looper, so every posted reply runs on the main thread even when
        // sendSuccess or sendError is called from an executor thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public abstract void handle(CallRequest call, ResultSender result) throws OperationApplicationException, RemoteException, IOException;

    @Override // app.bridge.MethodCallHandler
    public final void invoke(CallRequest call, ResultSender result) {
        // Returns at once; the work runs later on an executor thread, so the caller must not
        // expect a reply before invoke returns.
        this.executor.execute(new CallbackTask(this, call, result, 0));
    }

    public final void sendError(ResultSender result, String message, String code, Map errorDetails) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(message, "message");
        // Only message is checked for null; code and errorDetails are passed through as given and
        // may be null.
        this.handler.post(new MiscTask(result, code, (Object) message, errorDetails, 0));
    }

    public final void sendSuccess(ResultSender result, Object data) {
        Intrinsics.checkNotNullParameter(result, "result");
        this.handler.post(new ControllerTask(0, result, data));
    }
}
