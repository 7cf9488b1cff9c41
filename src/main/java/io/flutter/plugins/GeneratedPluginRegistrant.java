package io.flutter.plugins;

import fragment.HostActivity;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers each plug-in's start on the engine's platform end, as Flutter's generated registrant does.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine engine, HostActivity activity) {
        // Plug-ins get the application context, which outlives the activity.
        new cache.MulticastState(activity.getApplicationContext(), engine.executor.messenger);
        new recorder.RecordPlugin(activity.getApplicationContext(), engine.executor.messenger);
        ((io.flutter.embedding.android.FlutterActivity) activity).activityResultListeners.add(new picker.FilePickerDelegate(activity, engine.executor.messenger));
        clipboard.NativeBridgeApi.setUp(engine.executor.messenger, activity.getApplicationContext());
        engine.plugins.add(new cache.ProxyApiRegistrar(engine.executor.messenger).setUp());
        // Contact calls run on a cached thread pool; the handler is attached to the activity for
        // the screens it opens.
        new channel.MethodChannel(engine.executor.messenger, "flutter_contacts").setHandler(new app.contacts.ContactsPlugin(activity.getApplicationContext(), java.util.concurrent.Executors.newCachedThreadPool()).attach((io.flutter.embedding.android.FlutterActivity) activity));
        // Change events run one at a time on a single background thread.
        new channel.EventChannel(engine.executor.messenger, "flutter_contacts/detailed_listener").subscribe(new watch.ChangeWatcher(activity.getContentResolver(), java.util.concurrent.Executors.newSingleThreadExecutor()));
    }
}
