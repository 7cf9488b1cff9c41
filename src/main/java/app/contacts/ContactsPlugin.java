package app.contacts;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import app.bridge.RoutingMethodCallHandler;
import io.flutter.embedding.android.FlutterActivity;
import intents.ActivityResultHandler;
import intents.ContactPickHandler;
import intents.ViewIntentHandler;
import launcher.IntentLauncher;
import permission.PermissionRequest;
import sharing.ShareLauncher;

/**
 * The contacts plug-in's method channel handler: routes each method name to its handler.
 */
public final class ContactsPlugin extends RoutingMethodCallHandler {
    /**
     * Insertion order is kept, so attach visits handlers in the order they are put.
     */
    public final LinkedHashMap handlers = new LinkedHashMap();

    public ContactsPlugin(Context context, ExecutorService executor) {
        // Kinds 0, 1 and 2 select one contact, a listing and the default account.
        handlers.put("crud.get", new ContactsReadHandler(context, executor, 0));
        handlers.put("crud.getAll", new ContactsReadHandler(context, executor, 1));
        handlers.put("accounts.getDefault", new ContactsReadHandler(context, executor, 2));
        handlers.put("crud.update", new ContactUpdateHandler(context, executor));
        // The flag separates the picker from the creator on the same handler class.
        handlers.put("native.showPicker", new ContactPickHandler(context, executor, false));
        handlers.put("native.showCreator", new ContactPickHandler(context, executor, true));
        handlers.put("native.showEditor", new ActivityResultHandler(context, executor, false));
        handlers.put("native.showViewer", new ViewIntentHandler(context, executor));
        handlers.put("ringtones.pick", new ActivityResultHandler(context, executor, true));
        handlers.put("permissions.request", new PermissionRequest(context, executor));
        handlers.put("permissions.openSettings", new IntentLauncher(context, executor, 6));
        handlers.put("accounts.showDefaultPicker", new IntentLauncher(context, executor, 14));
        handlers.put("blockedNumbers.openDefaultAppSettings", new ShareLauncher(context, executor));
    }

    /** Hands the host activity to the screen handlers and routes its results to them. */
    public ContactsPlugin attach(FlutterActivity host) {
        // Screen handlers have no activity until this runs. Each call adds another result listener
        // per handler, so each host should be attached once.
        for (Object h : handlers.values()) {
            if (h instanceof ContactPickHandler p) {
                p.activity = host;
                host.activityResultListeners.add(p::onActivityResult);
            } else if (h instanceof ActivityResultHandler a) {
                a.activity = host;
                host.activityResultListeners.add(a::onActivityResult);
            } else if (h instanceof PermissionRequest r) {
                r.activity = host;
                host.permissionsResultListeners.add(r::onRequestPermissionsResult);
            } else if (h instanceof ViewIntentHandler v) {
                // The viewer gets the activity but no result listener.
                v.activity = host;
            }
        }
        // Returns this so that construction and attaching can be chained.
        return this;
    }

    @Override
    public Map getHandlers() {
        return handlers;
    }
}
