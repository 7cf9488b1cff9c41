package app.cache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

// Weak entry of the instance store; queued once its instance is collected.
public class TrackedReference extends WeakReference<Object> {
    /**
     * The queue receives this reference after its referent has been collected.
     */
    public TrackedReference(Object referent, ReferenceQueue<Object> queue) {
        super(referent, queue);
    }
}
