package cache;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.HashMap;

/** The Wi-Fi multicast lock held while discoveries run, and the running actions by id. */
public final class MulticastState {
    public final WifiManager.MulticastLock lock;
    public final HashMap activeLocks = new HashMap();
    public final HashMap pendingLocks = new HashMap();

    public MulticastState(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        lock = wifi.createMulticastLock("bonsoirMulticastLock");
        lock.setReferenceCounted(true);
    }
}
