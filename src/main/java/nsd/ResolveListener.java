package nsd;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import app.contacts.TaskDispatcher;
import app.discovery.NsdService;
import app.discovery.ServiceInfo;

import java.util.Arrays;

/** Resolve result of one queued service: success goes through TaskDispatcher kind 2. */
public final class ResolveListener implements NsdManager.ResolveListener {
    public final NsdSessionHost host;
    public final ServiceInfo service;

    public ResolveListener(NsdSessionHost host, ServiceInfo service) {
        this.host = host;
        this.service = service;
    }

    @Override
    public void onServiceResolved(NsdServiceInfo info) {
        // A resolved service is handed to TaskDispatcher kind 2 together with this service and
        // host.
        new TaskDispatcher(2, service, host).invoke(info);
    }

    @Override
    public void onResolveFailed(NsdServiceInfo info, int code) {
        // A failure is logged, then the next queued resolve starts, so a failed resolve does not
        // hold the shared queue.
        NsdService.logDefault(host, "discoveryServiceResolveFailed", service, Arrays.asList(code), 0);
        host.resolveNext();
    }
}
