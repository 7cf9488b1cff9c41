package nsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import app.platform.TxtQueryTest;
import channel.MethodChannel;
import com.nortarex.bahai_scripture.MainActivity;

import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    private static final String TYPE = "_http._tcp";
    // What Dart got on the discovery's event channel: [event] or [code, message, details].
    private final List<Object> events = new ArrayList<>();
    private MainActivity activity;
    private ShadowNsdManager nsd;

    @Before
    public void start() {
        // Set before the activity is built, so everything the activity starts sees this extension
        // level.
        ShadowSystemProperties.override("build.version.extensions.t", "17");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        nsd = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NsdManager.class));
    }

    // Plays Dart: a call on "fr.skyost.bonsoir"; returns the reply envelope.
    private Object call(String method, Object... keysAndValues) {
        // Copied into a HashMap because Map.of is immutable and later pairs, such as "id" 8, must
        // replace the default id 7.
        Map<Object, Object> args = new java.util.HashMap<>(Map.of("id", 7));
        // Arguments come as key, value pairs; an odd count throws.
        for (int i = 0; i < keysAndValues.length; i += 2) args.put(keysAndValues[i], keysAndValues[i + 1]);
        List<Object> reply = new ArrayList<>();
        activity.engine.executor.send("fr.skyost.bonsoir", new channel.CallRequest(method, args), reply::add);
        // Replies and events are posted to the main looper, so it is drained before the reply is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return reply.get(0);
    }

    private NsdManager.DiscoveryListener discover() {
        assertEquals(List.of(true), call("discovery.initialize", "printLogs", true, "type", TYPE));
        // The event channel name is the discovery prefix plus the call's id, 7.
        String name = "fr.skyost.bonsoir.discovery.7";
        activity.engine.executor.setMessageHandler(name, (m, r) -> events.add(m));
        // Subscribes before "discovery.start", so the discoveryStarted event is captured.
        new MethodChannel(activity.engine.executor, name).invoke("listen", null, null);
        assertEquals(List.of(true), call("discovery.start"));
        // The NSD listener is registered under the type without a trailing dot.
        return nsd.getDiscoveryListeners(TYPE).get(0);
    }

    private static NsdServiceInfo info(String name, String type) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        info.setServiceType(type);
        return info;
    }

    private static NsdServiceInfo info(String name) {
        // Found services carry the type with a trailing dot; events report it without one.
        return info(name, TYPE + ".");
    }

    // The resolve the plug-in asked the NSD manager for, or null.
    private NsdManager.ResolveListener resolving(String name) {
        List<NsdManager.ResolveListener> listeners = nsd.getResolveListeners(info(name, TYPE));
        return listeners == null ? null : listeners.get(0);
    }

    private Object event(String id, String name) {
        Map<?, ?> e = (Map<?, ?>) ((List<?>) events.remove(0)).get(0);
        assertEquals(id, e.get("id"));
        return name == null ? e.get("service") : ((Map<?, ?>) e.get("service")).get("service.name");
    }

    private int locks() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).getActiveLockCount();
    }

    @Test
    public void discoveryReportsStartedFoundResolvedLostStoppedInOrderUnderTheMulticastLock() throws Exception {
        NsdManager.DiscoveryListener listener = discover();
        // Discovery holds exactly one multicast lock while running.
        assertEquals(1, locks());
        listener.onServiceFound(info("Printer"));
        // The duplicate find yields only one discoveryServiceFound event.
        listener.onServiceFound(info("Printer"));
        call("discovery.resolveService", "name", "Printer", "type", TYPE);
        NsdServiceInfo resolved = info("Printer");
        resolved.setPort(631);
        resolved.setHostAddresses(List.of(InetAddress.getByName("10.0.0.5")));
        resolved.setHostname("printer");
        resolved.setAttribute("path", "/ipp");
        // A null attribute value is reported as an empty string here, but a bare TXT key below is
        // reported as "null".
        resolved.setAttribute("flag", (String) null);
        resolving("Printer").onServiceResolved(resolved);
        // The resolve also registers one service-info callback, which stop removes.
        assertEquals(1, nsd.getServiceInfoCallbacks(info("Printer", TYPE)).size());
        listener.onServiceLost(info("Printer"));
        assertEquals(List.of(true), call("discovery.stop"));

        assertEquals(null, event("discoveryStarted", null));
        assertEquals("Printer", event("discoveryServiceFound", "Printer"));
        Map<?, ?> service = (Map<?, ?>) event("discoveryServiceResolved", null);
        assertEquals(Map.of("service.name", "Printer", "service.type", TYPE, "service.port", 631,
                "service.hostAddresses", List.of("10.0.0.5"), "service.hostname", "printer.local",
                "service.attributes", Map.of("path", "/ipp", "flag", "")), service);
        assertEquals("Printer", event("discoveryServiceLost", "Printer"));
        assertEquals(null, event("discoveryStopped", null));
        assertTrue(events.isEmpty());
        assertEquals(0, locks());
        assertTrue(nsd.getServiceInfoCallbacks(info("Printer", TYPE)).isEmpty());
    }

    @Test
    public void foundServiceGetsItsTxtAttributesFromAResponderOnThisMachine() throws Exception {
        try (MulticastSocket socket = TxtQueryTest.pointAtThisMachine()) {
            Thread responder = TxtQueryTest.respond(socket, "path=/x", "flag");
            discover().onServiceFound(info("My Service"));
            // Polls up to 100 times 50 ms, idling the looper, until started, found and updated
            // have arrived.
            responder.join(5000);
            for (int i = 0; i < 100 && events.size() < 3; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Clears the properties that pointed the TXT query at this machine, so other tests are
            // unaffected.
            System.clearProperty("mdns.group");
            System.clearProperty("mdns.port");
        }
        // Drops the started and found events.
        events.subList(0, 2).clear();
        assertEquals(Map.of("path", "/x", "flag", "null"), ((Map<?, ?>) event("discoveryServiceUpdated", null)).get("service.attributes"));
    }

    @Test
    public void secondResolveWaitsForTheFirst() {
        NsdManager.DiscoveryListener listener = discover();
        listener.onServiceFound(info("A"));
        listener.onServiceFound(info("B"));
        listener.onServiceFound(info("C"));
        call("discovery.resolveService", "name", "A", "type", TYPE);
        call("discovery.resolveService", "name", "B", "type", TYPE);
        call("discovery.resolveService", "name", "C", "type", TYPE);
        // B is not resolved while A's resolve is still running.
        assertNull(resolving("B"));

        resolving("A").onResolveFailed(info("A"), 3);
        // A's failure starts B only; C still waits for B.
        assertNull(resolving("C"));
        resolving("B").onServiceResolved(info("B"));
        resolving("C").onServiceResolved(info("C"));
        shadowOf(Looper.getMainLooper()).idle();

        // Drops discoveryStarted and the three found events.
        events.subList(0, 4).clear();
        assertEquals("A", event("discoveryServiceResolveFailed", "A"));
        assertEquals("B", event("discoveryServiceResolved", "B"));
        assertEquals("C", event("discoveryServiceResolved", "C"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void failuresReachDartAsTypeErrorWithTheFormattedMessage() {
        NsdManager.DiscoveryListener listener = discover();
        // "a%s" was never found, so resolving it gives an error event.
        call("discovery.resolveService", "name", "a%s", "type", "_x._tcp");
        listener.onStartDiscoveryFailed(TYPE, 3);
        // Starting id 8, which was never initialized, answers false.
        assertEquals(List.of(false), call("discovery.start", "id", 8));
        // An unknown method answers null.
        assertEquals(null, call("discovery.missing"));

        // Drops discoveryStarted.
        events.remove(0);
        // A "%s" inside an earlier value is filled by the next value.
        assertEquals(Arrays.asList("discoveryError", "Trying to resolve an undiscovered service : a_x._tcp of type %s.", null), events.remove(0));
        assertEquals(Arrays.asList("discoveryError", "Discovery error for type _http._tcp (error 3).", 3), events.remove(0));
        // The failed start releases the multicast lock.
        assertEquals(0, locks());
        // One more event follows the failure; its content is not checked here.
        events.remove(0);
        assertTrue(events.isEmpty());
    }
}
