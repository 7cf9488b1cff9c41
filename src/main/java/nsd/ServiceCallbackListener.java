package nsd;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import app.discovery.NsdService;
import app.discovery.ServiceInfo;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Follows a resolved service and reports address, port and attribute changes. */
public final class ServiceCallbackListener implements NsdManager.ServiceInfoCallback {
    public final NsdSessionHost host;
    public final String key;
    public final ServiceInfo service;

    public ServiceCallbackListener(NsdSessionHost host, String key, ServiceInfo service) {
        this.host = host;
        this.key = key;
        this.service = service;
    }

    @Override
    public void onServiceInfoCallbackRegistrationFailed(int code) {
        host.reportError(code, "Failed to register service info callback (error %s).", Arrays.asList(code));
        // Registration failed, so this key is dropped from the host's callbacks and is not
        // unregistered at stop.
        host.callbacks.remove(key);
    }

    @Override
    public void onServiceUpdated(NsdServiceInfo info) {
        ArrayList addresses = new ArrayList();
        for (InetAddress address : info.getHostAddresses()) {
            addresses.add(address.getHostAddress());
        }
        HashMap attributes = new HashMap();
        for (Map.Entry<String, byte[]> entry : info.getAttributes().entrySet()) {
            // A key with no value becomes an empty string; other values are read as UTF-8.
            attributes.put(entry.getKey(), entry.getValue() == null ? "" : new String(entry.getValue(), StandardCharsets.UTF_8));
        }
        // The new list and map replace the old ones whole rather than being edited in place.
        service.hostAddresses = addresses;
        service.port = info.getPort();
        service.attributes = attributes;
        NsdService.logDefault(host, "discoveryServiceUpdated", service, null, 8);
    }

    @Override
    public void onServiceLost() {
    }

    @Override
    public void onServiceInfoCallbackUnregistered() {
        // Unregistered, so the key no longer belongs in the host's callbacks.
        host.callbacks.remove(key);
    }
}
