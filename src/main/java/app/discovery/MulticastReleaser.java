/*
 * Runnable that releases the Wi-Fi multicast lock held by a shared MulticastState and then drops
 * this id's entry from one of that state's two maps, with mode choosing the map.
 */
package app.discovery;

import cache.MulticastState;

import android.net.wifi.WifiManager;

import java.util.HashMap;

public final class MulticastReleaser implements Runnable {
    public final int mode;
    public final int id;
    public final MulticastState owner;

    public MulticastReleaser(MulticastState owner, int id, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.id = id;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 removes the id from activeLocks and any other mode removes it from pendingLocks.
        // In both cases the lock is released before the map entry is removed.
        switch (this.mode) {
            case 0:
                MulticastState multicastState = this.owner;
                ((WifiManager.MulticastLock) multicastState.lock).release();
                ((HashMap) multicastState.activeLocks).remove(Integer.valueOf(this.id));
                break;
            default:
                MulticastState multicastState2 = this.owner;
                ((WifiManager.MulticastLock) multicastState2.lock).release();
                ((HashMap) multicastState2.pendingLocks).remove(Integer.valueOf(this.id));
                break;
        }
    }
}
