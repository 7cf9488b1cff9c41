/*
 * Sends the remote function found on a FeatureRequest over the current connection and routes any
 * failure to the completer. The request supplies the required features through its value, and
 * whether the call can run through autoResolve. setEnabled stores the flag in the client state's
 * map, keyed by this call's completer, and then posts a ClientTask for the state to that
 * completer's dispatcher.
 */
package app.rpc;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import async.ClientTask;
import async.Completer;
import async.CompletionState;
import async.ExecutorHolder;
import async.TaskExecutor;

import requests.FeatureRequest;

import client.ClientState;

import features.Feature;

import api.StatusResult;
import api.StatusWithDetails;

import java.util.Map;

public final class FeatureApiCall extends ApiCall {
    public final Completer completer;
    public final FeatureInfo feature;
    public final FeatureRequest request;

    public FeatureApiCall(int type, FeatureRequest request, Completer completer, FeatureInfo feature) {
        super(type);
        this.completer = completer;
        this.request = request;
        this.feature = feature;
        // Only call type 2 rejects auto-resolving requests. Every other type accepts either
        // setting.
        if (type == 2 && request.autoResolve) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override // rpc.ApiCall
    public final boolean canRun(CallContext ctx) {
        return this.request.autoResolve;
    }

    @Override // rpc.ApiCall
    public final Feature[] getFeatures(CallContext ctx) {
        return (Feature[]) this.request.value;
    }

    @Override // rpc.ApiCall
    public final void failWithStatus(Status status) {
        // Throws if no feature info was given, before any completion happens.
        this.feature.getClass();
        // A status with a resolution completes with StatusWithDetails; any other status completes
        // with a plain StatusResult.
        if (status.getResolution() != null) {
            // For example, a status that carries a pending resolution completes as
            // StatusWithDetails, so the caller can read that resolution.
            this.completer.complete(new StatusWithDetails(status));
        } else {
            this.completer.complete(new StatusResult(status));
        }
    }

    @Override // rpc.ApiCall
    public final void failWith(RuntimeException cause) {
        this.completer.complete(cause);
    }

    @Override // rpc.ApiCall
    public final void execute(CallContext ctx) {
        try {
            Completer completer = this.completer;
            try {
                // never runs; lets the remote exceptions below be caught
                if (false) {
                    throw (DeadObjectException) null;
                }
                ((RemoteFunction) ((FeatureRequest) this.request.source).value).send(ctx.connection, completer);
            } catch (DeadObjectException e) {
                // Unlike other remote errors, a dead connection leaves the task uncompleted and
                // passes up to the caller.
                throw e;
            } catch (RemoteException e2) {
                failWithStatus(ApiCall.statusOf(e2));
            } catch (RuntimeException e3) {
                completer.complete(e3);
            }
        } catch (Throwable th) {
            // rethrow lets the checked DeadObjectException escape even though execute declares no
            // throws clause.
            throw rethrow(th);
        }
    }

    @Override // rpc.ApiCall
    public final void setEnabled(ClientState state, boolean enabled) {
        Boolean bool = Boolean.valueOf(enabled);
        Map map = (Map) state.extras;
        Completer completer = this.completer;
        // Keyed by completer, so a second call for the same task replaces the earlier flag.
        map.put(completer, bool);
        // The new ClientState pairs the original state with this call's completer, and the posted
        // ClientTask carries it.
        ClientState boundState = new ClientState(4, state, completer);
        CompletionState taskState = completer.state;
        taskState.getClass();
        TaskExecutor executor = ExecutorHolder.executor;
        taskState.dispatcher.post(new ClientTask(executor, boundState));
        // drain() is called on the same completion state right after the task is posted.
        taskState.drain();
    }

    // throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is unchecked after erasure, so any Throwable is thrown unwrapped and the
        // method never returns normally.
        throw (T) th;
    }
}
