package app.rpc;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import client.ClientState;

import features.Feature;

/**
 * A call sent to a connected client; type names the kind of call.
 */
public abstract class ApiCall {
    public final int type;

    public ApiCall(int type) {
        this.type = type;
    }

    public abstract boolean canRun(CallContext ctx);

    public abstract Feature[] getFeatures(CallContext ctx);

    public abstract void failWithStatus(Status status);

    public abstract void failWith(RuntimeException cause);

    /**
     * Declares the checked DeadObjectException, so callers must handle a lost remote process.
     */
    public abstract void execute(CallContext ctx) throws DeadObjectException;

    public abstract void setEnabled(ClientState state, boolean enabled);

    /**
     * Code 19 is a remote failure; the message names the exception type.
     */
    public static Status statusOf(RemoteException e) {
        // For example, a DeadObjectException with message x gives "DeadObjectException: x", and a
        // null message shows as "null".
        return new Status(19, e.getClass().getSimpleName() + ": " + e.getLocalizedMessage(), null);
    }
}
