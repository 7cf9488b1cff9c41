// Stand-in for androidx.lifecycle.LifecycleRegistry: keeps the last event handled as its state.
package androidx.lifecycle;

public class LifecycleRegistry extends Lifecycle {
    public volatile Lifecycle.Event state;

    public void handleLifecycleEvent(Lifecycle.Event event) {
        state = event;
    }
}
