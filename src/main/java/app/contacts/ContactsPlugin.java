package app.contacts;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import app.bridge.RoutingMethodCallHandler;

/**
 * The contacts plug-in's method channel handler: routes each method name to its handler.
 */
public final class ContactsPlugin extends RoutingMethodCallHandler {
    public final LinkedHashMap handlers = new LinkedHashMap();

    public ContactsPlugin(Context context, ExecutorService executor) {
        handlers.put("crud.get", new ContactsReadHandler(context, executor, 0));
        handlers.put("crud.getAll", new ContactsReadHandler(context, executor, 1));
        handlers.put("accounts.getDefault", new ContactsReadHandler(context, executor, 2));
    }

    @Override
    public Map getHandlers() {
        return handlers;
    }
}
