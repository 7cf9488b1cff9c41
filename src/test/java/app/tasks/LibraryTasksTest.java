package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.*;
import android.os.*;
import android.util.Xml;
import android.view.View;
import android.widget.FrameLayout;
import androidx.lifecycle.*;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import app.bridge.*;
import app.contacts.ContactIdLoader;
import async.Completer;
import engine.EngineFlags;
import executors.SerialQueue;
import fragment.*;
import host.PendingRunner;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.loader.FlutterApplicationInfo;
import io.flutter.embedding.engine.loader.FlutterLoader;
import kotlin.Unit;
import kotlin.coroutines.*;
import lifecycle.*;
import registry.Registry;
import screens.*;
import sessions.SessionState;

@RunWith(RobolectricTestRunner.class)
public class LibraryTasksTest {
    /**
     * Expected result, as [domain, includeSubdomains, cleartextPermitted]: " a.com " is trimmed to
     * a.com, which sets true; b.a.com inherits true from its parent; c.a.com overrides it with
     * false; d.com falls back to false.
     */
    private static final String POLICY = "<network-security-config>"
            + "<domain-config cleartextTrafficPermitted=\"true\"><domain includeSubdomains=\"true\"> a.com </domain>"
            + "<trust-anchors><certificates/></trust-anchors>"
            + "<domain-config><domain>b.a.com</domain></domain-config>"
            + "<domain-config cleartextTrafficPermitted=\"false\"><domain>c.a.com</domain></domain-config></domain-config>"
            + "<domain-config><domain>d.com</domain></domain-config></network-security-config>";
    private final Handler main = new Handler(Looper.getMainLooper());

    // An XmlResourceParser over a plain pull parser, as Resources.getXml hands it out.
    private static XmlResourceParser xml(String text) throws Exception {
        var p = Xml.newPullParser();
        p.setInput(new StringReader(text));
        // getAttributeBooleanValue is answered from the string attribute, returning the caller's
        // default when the attribute is absent. close does nothing, so the loader closing the
        // parser cannot break it. Every other call goes to the pull parser.
        return (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(),
                new Class<?>[] {XmlResourceParser.class}, (o, m, a) -> {
                    if (m.getName().equals("getAttributeBooleanValue")) {
                        String v = p.getAttributeValue((String) a[0], (String) a[1]);
                        return v == null ? a[2] : Boolean.valueOf(v);
                    }
                    return m.getName().equals("close") ? null : m.invoke(p, a);
                });
    }

    @Test
    public void loaderReadsMetaDataAndNestedPolicy() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        var meta = new Bundle();
        // The new and legacy library keys are both set and the new one wins. The assets dir has
        // only its legacy key, which is still read.
        meta.putString(EngineFlags.AOT_SHARED_LIBRARY_NAME.metaDataKey, "libnew.so");
        meta.putString(EngineFlags.LOADER_AOT_SHARED_LIBRARY_NAME.metaDataKey, "libold.so");
        meta.putString(EngineFlags.LOADER_FLUTTER_ASSETS_DIR.metaDataKey, "old_assets");
        meta.putBoolean("io.flutter.automatically-register-plugins", false);
        // 7 is the only id getXml answers, so this entry is what leads the loader to the policy.
        meta.putInt("io.flutter.network-policy", 7);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        var policy = xml(POLICY);
        var base = app.getResources();
        var res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public XmlResourceParser getXml(int id) {
                return id == 7 ? policy : null;
            }
        };
        var loader = new FlutterLoader(new FlutterJNI());
        loader.startInitialization(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        }, Runnable::run);
        FlutterApplicationInfo info = loader.applicationInfo;
        assertEquals("libnew.so", info.aotSharedLibraryName);
        assertEquals("old_assets", info.flutterAssetsDir);
        assertFalse(info.automaticallyRegisterPlugins);
        assertEquals("[[\"a.com\",true,true],[\"b.a.com\",false,true],[\"c.a.com\",false,false],[\"d.com\",false,false]]",
                info.domainNetworkPolicy);
        assertTrue(loader.flutterJni.fontManagerPrefetched);
    }

    private ProcessLifecycleOwner processPass(int resumed, int started, boolean pauseSent) {
        var owner = new ProcessLifecycleOwner();
        owner.resumedCounter = resumed;
        owner.startedCounter = started;
        owner.pauseSent = pauseSent;
        owner.stopSent = false;
        // idleFor covers the 700 ms delay, so the task has run exactly once when the counters are
        // checked.
        main.postDelayed(new TaskRunnable(5, owner), 700);
        shadowOf(main.getLooper()).idleFor(Duration.ofMillis(700));
        return owner;
    }

    @Test
    public void processLifecycleSendsPauseThenStopByCounters() {
        // With both counters at zero, both pause and stop are sent. With started at 1, only pause
        // is sent. With resumed at 1, nothing is sent, unless pause was already sent; then stop
        // follows.
        var both = processPass(0, 0, false);
        assertTrue(both.pauseSent && both.stopSent && both.registry.state == Lifecycle.Event.ON_STOP);
        var started = processPass(0, 1, false);
        assertTrue(started.pauseSent && !started.stopSent && started.registry.state == Lifecycle.Event.ON_PAUSE);
        assertNull(processPass(1, 0, false).registry.state);
        assertEquals(Lifecycle.Event.ON_STOP, processPass(1, 0, true).registry.state);
    }

    @Test
    public void recreateRelaunchesUnlessFinishing() {
        var live = Robolectric.buildActivity(Activity.class).setup();
        var done = Robolectric.buildActivity(Activity.class).setup();
        var first = live.get();
        var finished = done.get();
        finished.finish();
        // Only the activity that is not finishing gets a new instance.
        main.post(new TaskRunnable(10, first));
        main.post(new TaskRunnable(10, finished));
        shadowOf(main.getLooper()).idle();
        assertNotSame(first, live.get());
        assertSame(finished, done.get());
    }

    @Test
    public void activityAndFragmentInternals() {
        // view-state restore, once
        var screen = new Screen();
        screen.viewOwner = new ViewOwner();
        var saved = new Bundle();
        screen.savedViewState = saved;
        // The bundle moves to the view owner's state controller and the field is cleared, so a
        // second pass has nothing to restore.
        new TaskRunnable(2, screen).run();
        assertSame(saved, screen.viewOwner.stateController.restored);
        assertNull(screen.savedViewState);
        // special-effect end, posted on the container
        var activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        var container = new FrameLayout(activity);
        activity.setContentView(container);
        var child = new View(activity);
        var controller = new EffectsController();
        var effect = new TransitionEffect(controller);
        container.post(new CallbackTask(container, child, effect, 8));
        // back-dispatcher observer
        var callback = new ActivityCallback();
        main.post(new ControllerTask(9, activity, callback));
        shadowOf(main.getLooper()).idle();
        assertEquals(List.of(effect), controller.completed);
        assertSame(callback, ((CallbackObserver) activity.observers.listeners.get(0)).callback);
        // report-fully-drawn runner: a throwing runnable stays pending, a good one runs once
        var runner = new PendingRunner(() -> { throw new IllegalStateException(); });
        // A throwing runnable is kept, so the report can still run later.
        assertThrows(IllegalStateException.class, new TaskRunnable(6, runner)::run);
        assertNotNull(runner.pending);
        int[] runs = {0};
        runner.pending = () -> runs[0]++;
        // The second pass finds nothing pending, so runs is 1 here. The 2 checked below is this
        // run plus the one follow-up.
        new TaskRunnable(6, runner).run();
        new TaskRunnable(6, runner).run();
        // register-then-complete, and the follow-up posted on success only
        var registry = new Registry();
        var registered = new Completer();
        listeners.Listener listener = new listeners.Listener() {};
        new ContactIdLoader(new owners.Owner(registry), listener, registered, 2).invoke(null);
        assertEquals(List.of(listener), registry.listeners);
        assertTrue(registered.state.done);
        var followed = new Completer();
        var skipped = new Completer();
        handlers.HandlerHolder holder = new handlers.HandlerHolder(main);
        new ContactIdLoader(holder, (internal.Action) () -> runs[0]++, followed, 3).invoke(null);
        // A non-null throwable skips the follow-up and leaves the task open.
        new ContactIdLoader(holder, (internal.Action) () -> runs[0]++, skipped, 3).invoke(new RuntimeException());
        shadowOf(main.getLooper()).idle();
        assertEquals(2, runs[0]);
        assertTrue(followed.state.done);
        assertFalse(skipped.state.done);
    }

    @Test
    public void serialQueueRunsOneItemAPassAndStrandsNone() {
        var passes = new ArrayList<Runnable>();
        // Passes are only collected, so the test decides when each one runs.
        var queue = new SerialQueue(passes::add);
        var ran = new ArrayList<>();
        queue.execute(() -> {
            ran.add("a");
            queue.queue.add(() -> ran.add("late"));
        });
        queue.execute(() -> ran.add("b"));
        // A pass takes a single item. The item added straight to the queue during "a" is still
        // picked up by a later pass rather than stranded.
        passes.remove(0).run();
        assertEquals(List.of("a"), ran);
        assertEquals(2, passes.size());
        while (!passes.isEmpty()) passes.remove(0).run();
        assertEquals(List.of("a", "b", "late"), ran);
    }

    @Test
    public void sessionFinishResumesWaiterOnce() {
        var session = new SessionState();
        var resumed = new ArrayList<>();
        session.waiter = new Continuation<>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                // The value is recorded only if finished was set before the waiter resumed.
                resumed.add(session.finished ? result : null);
            }
        };
        new TaskRunnable(9, session).run();
        // The second finish must not resume the waiter again.
        new TaskRunnable(9, session).run();
        assertEquals(List.of(Unit.INSTANCE), resumed);
    }
}
