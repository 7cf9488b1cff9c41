/*
 * Runs one of two remote operations, picked by kind, which the constructor sets. Kind 0 (call type
 * 3) sends a pending call through its transport service and records it in the context's
 * pendingCalls under the request's key. Kind 1 (call type 4) takes the call stored under a key out
 * of that map, sends it through its holder's transport sender and clears the request's key fields.
 * If no call is stored, kind 1 completes with FALSE instead. Failures reach the completer either
 * as a StatusResult or as the raw exception.
 */
package app.rpc;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import async.Completer;
import async.CompletionState;

import client.ClientState;

import features.Feature;

import api.StatusResult;

public final class ApiCallRunner extends ApiCall {
    public final Completer completer;
    // 0: registers the pending call, 1: unregisters the call stored under a key
    public int kind;
    /**
     * A PendingCall when kind is 0 and a RequestKey when kind is 1.
     */
    public Object payload;

    public ApiCallRunner(int type, Completer completer) {
        super(type);
        this.completer = completer;
    }

    public ApiCallRunner(PendingCall call, Completer completer) {
        this(3, completer);
        this.kind = 0;
        this.payload = call;
    }

    @Override // rpc.ApiCall
    public final boolean canRun(CallContext ctx) {
        switch (this.kind) {
            case 0:
                ((PendingCall) this.payload).state.getClass();
                return true;
            default:
                // An unregistration can run only while a call is still stored under its key.
                return ctx.pendingCalls.get((RequestKey) this.payload) != null;
        }
    }

    @Override // rpc.ApiCall
    public final Feature[] getFeatures(CallContext ctx) {
        // Neither kind asks for any features.
        switch (this.kind) {
            case 0:
                ((PendingCall) this.payload).state.getClass();
                return null;
            default:
                PendingCall pending = (PendingCall) ctx.pendingCalls.get((RequestKey) this.payload);
                return null;
        }
    }

    @Override // rpc.ApiCall
    public final void failWithStatus(Status status) {
        this.completer.complete(new StatusResult(status));
    }

    @Override // rpc.ApiCall
    public final void failWith(RuntimeException cause) {
        this.completer.complete(cause);
    }

    @Override // rpc.ApiCall
    public final void execute(CallContext ctx) throws DeadObjectException {
        try {
            // never runs; lets the remote exceptions below be caught
            if (false) {
                throw (DeadObjectException) null;
            }
            runCall(ctx);
        } catch (DeadObjectException e) {
            // The task is completed with the failure status before a dead connection is rethrown
            // to the caller. Other remote errors only complete the task.
            failWithStatus(ApiCall.statusOf(e));
            throw e;
        } catch (RemoteException e2) {
            failWithStatus(ApiCall.statusOf(e2));
        } catch (RuntimeException e3) {
            this.completer.complete(e3);
        }
    }

    private final void applyFlag(ClientState clientState, boolean z) {
    }

    private final void clearFlag(ClientState clientState, boolean z) {
    }

    @Override // rpc.ApiCall
    public final void setEnabled(ClientState clientState, boolean z) {
        int i = this.kind;
    }

    public final void runCall(CallContext ctx) {
        switch (this.kind) {
            case 0:
                PendingCall pending = (PendingCall) this.payload;
                ClientState state = pending.state;
                ((Transport) state.extras).service.send(ctx.connection, this.completer);
                // The key is read after sending. With no key the call is never recorded, so a
                // kind-1 runner cannot find it later.
                RequestKey registrationKey = ((PendingRequest) state.request).key;
                if (registrationKey != null) {
                    ctx.pendingCalls.put(registrationKey, this.payload);
                    return;
                }
                return;
            default:
                // Removing before sending ensures that the same stored call is sent by at most one
                // unregistration.
                PendingCall prior = (PendingCall) ctx.pendingCalls.remove(this.payload);
                if (prior == null) {
                    Completer taskCompleter = this.completer;
                    Boolean result = Boolean.FALSE;
                    CompletionState state2 = taskCompleter.state;
                    synchronized (state2.lock) {
                        // The result is set under the state's lock only once. If the task is
                        // already done, this returns without a second notification.
                        if (!state2.done) {
                            state2.done = true;
                            state2.result = result;
                        } else {
                            return;
                        }
                    }
                    state2.dispatcher.notifyCompleted(state2);
                    return;
                }
                ((Transport) prior.holder.key).sender.send(ctx.connection, this.completer);
                ClientState state3 = prior.state;
                PendingRequest call = (PendingRequest) state3.request;
                // Clearing both fields unlinks the request from the registration that was just
                // removed.
                call.secondary = null;
                call.key = null;
                return;
        }
    }

    public ApiCallRunner(RequestKey key, Completer completer) {
        this(4, completer);
        this.kind = 1;
        this.payload = key;
    }
}
