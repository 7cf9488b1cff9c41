package app.ipc;

import static org.junit.Assert.*;
import android.os.IBinder;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteBinderTest {
    private static final String DESCRIPTOR = "test.IAdder";

    // An AIDL-style stub: code 1 adds two ints, code 2 fails remotely.
    private static final class Adder extends RemoteStub {
        Adder() {
            super(DESCRIPTOR, 0);
        }

        @Override
        public boolean dispatchTransact(int code, Parcel data, Parcel reply) {
            if (code == 1) {
                int sum = data.readInt() + data.readInt();
                reply.writeNoException();
                reply.writeInt(sum);
            } else {
                reply.writeException(new IllegalStateException("bad"));
            }
            // True for both codes: the failure is reported through the reply, not by refusing the
            // code.
            return true;
        }

        @Override
        public boolean dispatchTransactSingle(Parcel data, int code) {
            return false;
        }
    }

    @Test
    public void proxyCallsStubThroughTheToken() throws Exception {
        var stub = new Adder();
        var proxy = new RemoteProxy(stub, DESCRIPTOR, 0) {};
        Parcel data = proxy.newParcel();
        data.writeInt(2);
        data.writeInt(3);
        var reply = Parcel.obtain();
        // Calls the stub directly with a parcel from the proxy, which carries the token the stub
        // checks.
        stub.transact(1, data, reply, 0);
        // The reply is rewound before reading; readException throws if the stub wrote an
        // exception.
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(5, reply.readInt());
        // A remote exception written into the reply comes back out of transact.
        assertThrows(IllegalStateException.class, () -> proxy.transact(proxy.newParcel(), 2));
        // The stub enforces the token: a proxy with another descriptor is refused.
        var stranger = new RemoteProxy(stub, "other.IAdder", 0) {};
        assertThrows(SecurityException.class, () -> stranger.transact(stranger.newParcel(), 1));
        // System codes go to Binder first: the interface query answers with the descriptor.
        var ask = Parcel.obtain();
        var answer = Parcel.obtain();
        // The interface query is sent with an empty parcel that carries no token.
        stub.transact(IBinder.INTERFACE_TRANSACTION, ask, answer, 0);
        answer.setDataPosition(0);
        assertEquals(DESCRIPTOR, answer.readString());
    }
}
