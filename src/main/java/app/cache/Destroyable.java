package app.cache;

// An instance that releases its resources when Dart drops it.
public interface Destroyable {
    /**
     * Called once Dart has dropped the instance.
     */
    void destroy();
}
