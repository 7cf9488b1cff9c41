/*
 * Server side of a Binder interface. The constructor attaches this object under the descriptor
 * whatever the type, and onTransact routes incoming calls. Codes up to 16777215 (0x00FFFFFF,
 * IBinder.LAST_CALL_TRANSACTION) are user calls, and their interface token is checked first.
 * Higher codes go to Binder's built-in handling and fall through only if it declines. The type
 * fixed at construction picks the dispatch method: 0 uses dispatchTransact, 1 uses
 * dispatchTransactDefault, and any other value uses dispatchTransactSingle.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {
    public final int type;

    public RemoteStub(String descriptor,int type) {
        this.type = type;
        switch (type) {
            case 1:
                attachInterface(this, descriptor);
                break;
            case 2:
                attachInterface(this, descriptor);
                break;
            default:
                attachInterface(this, descriptor);
                break;
        }
    }

    @Override
    public final IBinder asBinder() {

        if(type == 0  ){
            return this;
        }
        return this;
    }

    public abstract boolean dispatchTransact(int code, Parcel data, Parcel reply);

    public boolean dispatchTransactDefault(int code, Parcel data, Parcel reply) {
        // Returning false reports the code as unhandled, so type 1 stubs answer nothing unless
        // this is overridden.
        return false;
    }

    /**
     * Receives no reply parcel, so results cannot be written back through this path.
     */
    public abstract boolean dispatchTransactSingle(Parcel data, int code);

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        switch (this.type){
            case 0:
                if (code <= 16777215) {
                    // enforceInterface throws SecurityException when the token written by the
                    // proxy's newParcel does not match this descriptor.
                    data.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(code, data, reply, flags)) {
                    return true;
                }
                return this.dispatchTransact(code, data, reply);
            case 1:
                if (code <= 16777215) {
                    data.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(code, data, reply, flags)) {
                    return true;
                }
                return this.dispatchTransactDefault(code, data, reply);
            default:
                if (code <= 16777215) {
                    data.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(code, data, reply, flags)) {
                    return true;
                }
                return this.dispatchTransactSingle(data,code);
        }
    }
}
