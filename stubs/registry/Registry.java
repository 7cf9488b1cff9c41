// Stand-in for androidx's lifecycle observer registry: keeps the registered listeners in order.
package registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listeners.Listener;

public class Registry {
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void register(Listener listener) {
        // Only stores the listener, where LifecycleRegistry also brings it up to the current
        // state.
        listeners.add(listener);
    }
}
