package app.rpc;

import static org.junit.Assert.*;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.*;
import com.google.android.gms.common.api.Status;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import api.*;
import async.Completer;
import client.ClientState;
import requests.FeatureRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {
    private final CallContext ctx = new CallContext(new ApiClient() {});

    /**
     * Lets a checked exception such as RemoteException be thrown from a lambda that does not
     * declare it; the unchecked cast means no wrapper is added.
     */
    private static <T extends Throwable> void sneak(Throwable t) throws T {
        throw (T) t;
    }

    // The remote function throws what it is given, or completes the task with "ok".
    private static RemoteFunction remote(Throwable t) {
        return (connection, completer) -> {
            if (t != null) sneak(t);
            completer.complete("ok");
        };
    }

    private Completer task;

    private Object run(Throwable t) {
        task = new Completer();
        // Only the nested request holds the remote function, so "ok" comes back only if the call
        // reaches it through the outer request.
        new FeatureApiCall(0, new FeatureRequest(null, new FeatureRequest(remote(t), null, false), false), task, new FeatureInfo()).execute(ctx);
        // An open task gives null here, so a null result alone does not tell failure from an
        // unfinished call.
        return task.state.done ? task.state.result : null;
    }

    @Test
    public void featureCallCompletesItsTask() {
        assertEquals("ok", run(null));
        // A RemoteException does not escape; it fails the task with a plain status, code 19,
        // message "SimpleName: message".
        run(new RemoteException("gone"));
        var remote = (StatusResult) task.state.failure;
        assertFalse(remote instanceof StatusWithDetails);
        assertEquals(19, remote.status.code);
        assertEquals("RemoteException: gone", remote.status.message);
        var bug = new IllegalStateException();
        // Any other exception fails the task with the very same instance, not wrapped in a status.
        run(bug);
        assertSame(bug, task.state.failure);
        // A dead connection is rethrown and leaves the task open.
        assertThrows(DeadObjectException.class, () -> run(new DeadObjectException()));
        assertFalse(task.state.done);
        // A status with a resolution fails the task with StatusWithDetails.
        var resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // The request can be null because failWithStatus only touches the task.
        new FeatureApiCall(0, null, task, new FeatureInfo()).failWithStatus(new Status(4, "sign in", resolution));
        assertTrue(task.state.failure instanceof StatusWithDetails);
    }

    @Test
    public void listenerRegisterThenUnregister() throws Exception {
        var sent = new ArrayList<>();
        // Each side records its step, so the order in sent shows register ran before unregister.
        var transport = new Transport((c, t) -> { sent.add("register"); t.complete(null); },
                (c, t) -> { sent.add("unregister"); t.complete(Boolean.TRUE); });
        var key = new RequestKey();
        var request = new PendingRequest("listener", key);
        var pending = new PendingCall(new ClientState(0, transport, request), transport);
        var registered = new Completer();
        new ApiCallRunner(pending, registered).execute(ctx);
        assertSame(pending, ctx.pendingCalls.get(key));
        assertTrue(registered.state.done);
        var unregistered = new Completer();
        new ApiCallRunner(key, unregistered).execute(ctx);
        assertEquals(List.of("register", "unregister"), sent);
        assertEquals(Boolean.TRUE, unregistered.state.result);
        assertNull(request.key);
        assertNull(request.secondary);
        assertTrue(ctx.pendingCalls.isEmpty());
        // Nothing stored under the key any more: completes with false, sends nothing.
        var again = new Completer();
        new ApiCallRunner(key, again).execute(ctx);
        assertEquals(Boolean.FALSE, again.state.result);
        assertEquals(2, sent.size());
        // A dead connection fails the task and is rethrown.
        var dead = new Transport(remote(new DeadObjectException()), null);
        var runner = new ApiCallRunner(new PendingCall(new ClientState(0, dead, new PendingRequest(null, null)), dead), new Completer());
        assertThrows(DeadObjectException.class, () -> runner.execute(ctx));
        // Unlike the feature call, the runner both fails its task and rethrows the dead
        // connection.
        assertEquals(19, ((StatusResult) runner.completer.state.failure).status.code);
    }
}
