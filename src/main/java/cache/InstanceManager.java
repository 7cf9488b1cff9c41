package cache;

// The instance store as seen by the callbacks into Dart.
public interface InstanceManager {
    /**
     * Checked before a callback for the instance is sent to Dart.
     */
    boolean contains(Object instance);
}
