/*
 * Base for one discovery or broadcast service instance that is identified by a type and an id. The
 * constructor subscribes to an event channel named from both. log() formats "%s" templates and
 * writes them only in debug mode, while reportError() always formats, logs and posts an error
 * callback to the main thread. Subclasses supply onStop(), which stop() calls when the service
 * leaves the running state. The static *Default helpers take a bit mask whose set bits swap the
 * matching arguments for defaults.
 */
package app.discovery;

import channel.EventOutput;
import channel.Messenger;

import channel.EventChannel;

import kotlin.collections.EmptyList;

import android.net.nsd.NsdManager;
import android.os.Handler;
import android.os.Looper;

import app.bridge.CallbackTask;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import callbacks.ChannelCallback;

public abstract class NsdService {
    public final boolean debugEnabled;
    public final int id;
    public EventOutput listener;
    public final Object logMessages;
    public final Runnable onStopCallback;
    public final NsdManager nsdManager;
    public boolean running;
    public final String type;

    public NsdService(int id, String type, Map logMessages, boolean debugEnabled, Runnable onStopCallback, NsdManager nsdManager, Messenger messenger) {
        Intrinsics.checkNotNullParameter(logMessages, "logMessages");
        Intrinsics.checkNotNullParameter(messenger, "messenger");
        this.id = id;
        this.type = type;
        this.logMessages = logMessages;
        this.debugEnabled = debugEnabled;
        this.onStopCallback = onStopCallback;
        this.nsdManager = nsdManager;
        // The channel name joins a fixed prefix, the type and the id, so type "discovery" with id
        // 3 ends in ".discovery.3".
        new EventChannel(messenger, "fr.skyost.bonsoir." + type + "." + id).subscribe(new ChannelCallback(5, this));
    }

    public static void stopDefault(NsdService nsdService) {
        // Passing the current running flag means onStopCallback runs only if the service was
        // running when this was called.
        nsdService.stop(nsdService.running);
    }

    // replaces each "%s" in turn with the next value
    public static String replaceToken(String template, List values) {
        // Each value fills only the first remaining "%s". Values left over once no "%s" remains
        // are skipped, and each value goes through toString(), so a null value throws. For
        // example, "Found %s on %s" with ["a", "b"] becomes "Found a on b".
        for (Object value : values) {
            String replacement = value.toString();
            Intrinsics.checkNotNullParameter(template, "<this>");
            Intrinsics.checkNotNullParameter(replacement, "newValue");
            int start = StringsKt.indexOf(template, "%s", 0, false);
            if (start < 0) {
                continue;
            }
            // Two characters are cut, the length of "%s".
            int end = 2 + start;
            if (end < start) {
                throw new IndexOutOfBoundsException("End index (" + end + ") is less than start index (" + start + ").");
            }
            template = new StringBuilder().append(template, 0, start).append((CharSequence) replacement).append(template, end, template.length()).toString();
        }
        return template;
    }

    // mask bit 1 drops the message, bit 4 drops the error code
    public static void reportErrorDefault(NsdService service, String message, List parameters, Integer code, int mask) {
        service.reportError((mask & 4) != 0 ? null : code, (mask & 1) != 0 ? null : message, parameters);
    }

    /**
     * Bit 2 of the mask drops serviceInfo and bit 8 replaces the list with an empty one. The key
     * str must be present in logMessages, or checkNotNull throws.
     */
    public static void logDefault(NsdService nsdService, String str, ServiceInfo serviceInfo, List list, int i) {
        ServiceInfo serviceInfo2 = (i & 2) != 0 ? null : serviceInfo;
        List list2 = (i & 8) != 0 ? EmptyList.INSTANCE : list;
        nsdService.getClass();
        Object obj2 = ((Map) nsdService.logMessages).get(str);
        Intrinsics.checkNotNull(obj2);
        String str2 = (String) obj2;
        List message = new ArrayList(list2);
        // The service info becomes the first parameter, so it fills the template's first "%s",
        // unless the list already holds it.
        if (serviceInfo2 != null && !list2.contains(serviceInfo2)) {
            message.add(0, serviceInfo2);
        }
        nsdService.log(str2, message);
        // The callback gets the raw key, not the formatted text, and runs later on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new CallbackTask(nsdService, str, serviceInfo2, 13));
    }

    public final void log(String message, List parameters) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        // When debugging is off, nothing is formatted or written.
        if (this.debugEnabled) {
            String messageText = replaceToken(message, parameters);
            android.util.Log.d("bonsoir", "[" + this.type + "] [" + this.id + "] " + messageText);
        }
    }

    public final void reportError(Object obj, String str, List list) {
        // A null message falls back to the template stored under the type plus "Error", for
        // example "discoveryError", which must exist in logMessages.
        if (str == null) {
            String str2 = this.type.concat("Error");
            Object obj2 = ((Map) this.logMessages).get(str2);
            Intrinsics.checkNotNull(obj2);
            str = (String) obj2;
        }
        String messageText = replaceToken(str, list);
        // The text is already formatted, so it is logged with no parameters and is left unchanged.
        log(messageText, EmptyList.INSTANCE);
        new Handler(Looper.getMainLooper()).post(new CallbackTask(this, messageText, obj, 12));
    }

    public abstract void onStop();

    /**
     * Clearing running before onStop() makes repeated calls run onStop() at most once per run.
     * isRunning alone decides whether onStopCallback runs.
     */
    public void stop(boolean isRunning) {
        if (this.running) {
            this.running = false;
            onStop();
        }
        if (isRunning) {
            this.onStopCallback.run();
        }
    }
}
