package nsd;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import app.discovery.NsdService;
import app.discovery.ServiceInfo;
import app.platform.PlatformCompat;
import channel.Messenger;
import dnsquery.DnsQuery;
import kotlin.Pair;
import txt.TxtRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Discovers the services of one type, resolves them one at a time (shared queue) and follows
 * resolved services through info callbacks.
 */
public final class NsdSessionHost extends NsdService implements NsdManager.DiscoveryListener {
    /**
     * Format templates for the logged events, keyed by event name; each %s takes one argument in
     * order.
     */
    private static final Map MESSAGES = new HashMap();
    /**
     * Static, so the queue is shared by every host. Resolves wait here while another resolve is
     * running.
     */
    public static final ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();
    /**
     * Shared by all hosts: true while a resolve is in flight, so at most one runs at a time.
     */
    public static final AtomicBoolean resolving = new AtomicBoolean(false);
    public final ConcurrentHashMap callbacks = new ConcurrentHashMap();
    /**
     * Runs each task directly on the calling thread.
     */
    public final Executor executor = Runnable::run;
    public final String serviceType;
    private final List<ServiceInfo> services = new ArrayList<>();

    static {
        MESSAGES.put("discoveryStarted", "Discovery started for type %s.");
        MESSAGES.put("discoveryServiceFound", "Service found : %s");
        MESSAGES.put("discoveryServiceLost", "Service lost : %s");
        MESSAGES.put("discoveryServiceResolved", "Service resolved : %s");
        MESSAGES.put("discoveryServiceResolveFailed", "Failed to resolve service %s (error %s).");
        MESSAGES.put("discoveryServiceUpdated", "Service updated : %s");
        MESSAGES.put("discoveryStopped", "Discovery stopped for type %s.");
        MESSAGES.put("discoveryError", "Discovery error for type %s (error %s).");
    }

    public NsdSessionHost(int id, boolean printLogs, Runnable onStop, NsdManager nsdManager, Messenger messenger, String serviceType) {
        super(id, "discovery", MESSAGES, printLogs, onStop, nsdManager, messenger);
        this.serviceType = serviceType;
    }

    public void start() {
        if (!running) {
            nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, this);
        }
    }

    /**
     * A match needs both name and type. Removal inside the loop is followed at once by return, so
     * iteration never continues past it.
     */
    private synchronized ServiceInfo find(String name, String type, boolean remove) {
        for (ServiceInfo s : services) {
            if (s.name.equals(name) && s.serviceType.equals(type)) {
                if (remove) services.remove(s);
                return s;
            }
        }
        return null;
    }

    /**
     * Drops one trailing dot, so "_http._tcp." and "_http._tcp" compare equal.
     */
    private static String trim(String type) {
        return type.endsWith(".") ? type.substring(0, type.length() - 1) : type;
    }

    @Override
    public void onDiscoveryStarted(String type) {
        running = true;
        logDefault(this, "discoveryStarted", null, Arrays.asList(type), 2);
    }

    @Override
    public void onServiceFound(NsdServiceInfo info) {
        String type = trim(info.getServiceType());
        ServiceInfo s;
        // The check and the add share one lock, so a service that is reported twice is kept only
        // once.
        synchronized (this) {
            if (find(info.getServiceName(), type, false) != null) return;
            s = new ServiceInfo(info.getServiceName(), type, info.getPort(), new ArrayList(), null, new HashMap());
            services.add(s);
        }
        logDefault(this, "discoveryServiceFound", s, null, 8);
        // The TXT lookup runs off the callback thread. Attributes are replaced and logged only
        // when the record differs.
        new Thread(() -> {
            TxtRecord record = PlatformCompat.Companion.queryTxtRecord(new DnsQuery(s.name, s.serviceType), null, 2);
            if (record != null && !record.getAttributes().equals(s.attributes)) {
                s.attributes = record.getAttributes();
                logDefault(this, "discoveryServiceUpdated", s, null, 8);
            }
        }).start();
    }

    @Override
    public void onServiceLost(NsdServiceInfo info) {
        ServiceInfo s = find(info.getServiceName(), trim(info.getServiceType()), true);
        if (s != null) {
            logDefault(this, "discoveryServiceLost", s, null, 8);
        }
    }

    @Override
    public void onDiscoveryStopped(String type) {
        // Read before clearing, so stop learns whether discovery had actually started.
        boolean wasRunning = running;
        running = false;
        logDefault(this, "discoveryStopped", null, Arrays.asList(type), 2);
        stop(wasRunning);
    }

    @Override
    public void onStartDiscoveryFailed(String type, int code) {
        reportError(code, null, Arrays.asList(type, code));
        // A failed start still stops the host, even though running never became true.
        stop(true);
    }

    @Override
    public void onStopDiscoveryFailed(String type, int code) {
        reportError(code, null, Arrays.asList(type, code));
    }

    public void resolveService(String name, String type) {
        ServiceInfo s = find(name, type, false);
        if (s == null) {
            reportError(null, "Trying to resolve an undiscovered service : %s of type %s.", Arrays.asList(name, type));
            return;
        }
        ResolveListener listener = new ResolveListener(this, s);
        // The caller that flips the flag from false starts the resolve, and the rest queue. The
        // flag stays set until resolveNext finds the queue empty.
        if (resolving.compareAndSet(false, true)) {
            nsdManager.resolveService(toInfo(s), listener);
        } else {
            pending.add(new Pair(s, listener));
        }
    }

    /**
     * Must run after each resolve ends, so the next queued request starts. An empty queue frees
     * the flag.
     */
    public void resolveNext() {
        Pair next = (Pair) pending.poll();
        if (next == null) {
            resolving.set(false);
        } else {
            nsdManager.resolveService(toInfo((ServiceInfo) next.getFirst()), (ResolveListener) next.getSecond());
        }
    }

    /**
     * Only the name and type are copied into the request.
     */
    private static NsdServiceInfo toInfo(ServiceInfo s) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(s.name);
        info.setServiceType(s.serviceType);
        return info;
    }

    @Override
    public void onStop() {
        nsdManager.stopServiceDiscovery(this);
        for (Object callback : callbacks.values()) {
            try {
                // Each unregister failure is ignored, so the rest are still unregistered and the
                // map is still cleared.
                nsdManager.unregisterServiceInfoCallback((NsdManager.ServiceInfoCallback) callback);
            } catch (Exception ignored) {
            }
        }
        callbacks.clear();
    }
}
