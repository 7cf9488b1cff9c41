/*
 * Client side of a Binder interface. newParcel starts a request parcel stamped with the
 * descriptor, and the caller writes its arguments into it. transact then sends the parcel
 * synchronously, rethrows any exception the remote side wrote into the reply, and recycles both
 * parcels. Any failure, checked or not, propagates unchanged through sneakyThrow.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class RemoteProxy implements IInterface {
    public final int version;
    public final IBinder binder;
    public final String descriptor;

    public RemoteProxy(IBinder iBinder, String str, int i) {
        this.version = i;
        this.binder = iBinder;
        this.descriptor = str;
    }

    @Override
    public final IBinder asBinder() {
        if(version == 0  ){
            return this.binder;
        }
        return this.binder;
    }

    public Parcel newParcel() {
        Parcel obtain = Parcel.obtain();
        // The token lets the receiving stub's enforceInterface confirm that the request targets
        // this descriptor.
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    public void transact(Parcel parcel, int code) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                // Flags 0 makes this a blocking call that waits for the reply, not a one-way call.
                this.binder.transact(code, parcel, obtain, 0);
                // Rethrows an exception that the remote side wrote into the reply parcel.
                obtain.readException();
            } finally {
                // The caller's parcel is recycled here as well, so it must not be used after
                // transact returns or throws.
                parcel.recycle();
                obtain.recycle();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
