// Stand-in for ComponentActivity's observer that binds the back dispatcher to the activity.
package lifecycle;

import fragment.HostActivity;
import listeners.Listener;

public class CallbackObserver implements Listener {
    public final ActivityCallback callback;
    public final HostActivity activity;

    public CallbackObserver(ActivityCallback callback, HostActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }
}
