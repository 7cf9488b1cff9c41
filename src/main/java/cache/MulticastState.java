package cache;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.wifi.WifiManager;

import app.discovery.MulticastReleaser;
import app.discovery.NsdService;
import channel.Messenger;
import channel.MethodChannel;
import nsd.NsdSessionHost;

import java.util.HashMap;

/**
 * The bonsoir method handler: discoveries by id on "fr.skyost.bonsoir", and the Wi-Fi multicast
 * lock held while they run.
 */
public final class MulticastState {
    public final WifiManager.MulticastLock lock;
    public final HashMap activeLocks = new HashMap();
    public final HashMap pendingLocks = new HashMap();

    public MulticastState(Context context, Messenger messenger) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        lock = wifi.createMulticastLock("bonsoirMulticastLock");
        // Reference counted: each acquire made on start needs its own release before the lock is
        // let go.
        lock.setReferenceCounted(true);
        NsdManager nsdManager = (NsdManager) context.getApplicationContext().getSystemService(Context.NSD_SERVICE);
        new MethodChannel(messenger, "fr.skyost.bonsoir").setHandler((call, result) -> {
            // Every call must carry an id; without one this throws before any method is matched.
            Integer id = ((Number) call.argument("id")).intValue();
            // Discoveries are kept in pendingLocks, keyed by the Integer id.
            NsdSessionHost discovery = (NsdSessionHost) pendingLocks.get(id);
            switch (call.method) {
                case "discovery.initialize":
                    // A second initialize for the same id replaces the stored entry.
                    pendingLocks.put(id, new NsdSessionHost(id, Boolean.TRUE.equals(call.argument("printLogs")), new MulticastReleaser(this, id, 1), nsdManager, messenger, call.argument("type")));
                    result.success(true);
                    return;
                case "discovery.start":
                    if (discovery != null) {
                        // The lock is acquired before start, so the Wi-Fi stack delivers multicast
                        // packets to the discovery.
                        lock.acquire();
                        discovery.start();
                    }
                    break;
                case "discovery.resolveService":
                    if (discovery != null) discovery.resolveService(call.argument("name"), call.argument("type"));
                    break;
                case "discovery.stop":
                    if (discovery != null) NsdService.stopDefault(discovery);
                    break;
                default:
                    result.notImplemented();
                    return;
            }
            // Replies false, not an error, when no discovery has this id.
            result.success(discovery != null);
        });
    }
}
