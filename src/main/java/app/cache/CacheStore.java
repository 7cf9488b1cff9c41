package app.cache;

import android.os.Handler;
import android.os.Looper;

import app.tasks.TaskRunnable;
import listeners.InstanceListener;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.WeakHashMap;

// The webview plug-in's instance store: ids for objects shared with Dart, with a periodic pass for collected ones.
public class CacheStore implements cache.InstanceManager {
    /**
     * Weak keys let an instance held only here still be collected.
     */
    public final WeakHashMap<Object, Long> instanceIds = new WeakHashMap<>();
    public final HashMap<Long, TrackedReference> weakEntries = new HashMap<>();
    /**
     * An instance stays here until Dart releases it. While it is here, its weak entry cannot be
     * cleared.
     */
    public final HashMap<Long, Object> strongEntries = new HashMap<>();
    /**
     * This is the reverse lookup from a queued reference to its id, because a cleared reference no
     * longer yields its instance.
     */
    public final HashMap<TrackedReference, Long> weakEntryIds = new HashMap<>();
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable cleanupTask = new TaskRunnable(1, this);
    /**
     * The delay is in milliseconds, so 3000 means 3 seconds.
     */
    public final long cleanupInterval = 3000;
    public boolean stopped;
    public final InstanceListener listener;

    public CacheStore(InstanceListener listener) {
        this.listener = listener;
        // The first pass is posted to the main looper, so it runs there whichever thread builds
        // the store.
        handler.postDelayed(cleanupTask, cleanupInterval);
    }

    public void releaseCollected() {
        // The pending post is removed first, so the pass runs now and not again at its scheduled
        // time.
        handler.removeCallbacks(cleanupTask);
        cleanupTask.run();
    }

    public Object get(long id) {
        TrackedReference reference = weakEntries.get(id);
        // Returns null both for an unknown id and for an instance that has already been collected.
        return reference == null ? null : reference.get();
    }

    @Override
    public boolean contains(Object instance) {
        return instanceIds.containsKey(instance);
    }

    public void addDartCreatedInstance(Object instance, long id) {
        TrackedReference reference = new TrackedReference(instance, referenceQueue);
        // All four maps use the same id. A later call with the same id replaces each entry.
        instanceIds.put(instance, id);
        weakEntries.put(id, reference);
        weakEntryIds.put(reference, id);
        strongEntries.put(id, instance);
    }
}
