package compat;

import android.net.nsd.NsdManager;

public final class ServiceCallbacks {
    public static NsdManager.ServiceInfoCallback asCallback(Object callback) {
        // Unchecked cast: anything other than a ServiceInfoCallback throws ClassCastException
        // here.
        return (NsdManager.ServiceInfoCallback) callback;
    }
}
