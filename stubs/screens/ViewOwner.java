// Stand-in for androidx's FragmentViewLifecycleOwner: its state controller keeps the restored bundle.
package screens;

import android.os.Bundle;

public class ViewOwner {
    public final StateController stateController = new StateController();

    public static final class StateController {
        public Bundle restored;

        public void restore(Bundle bundle) {
            restored = bundle;
        }
    }
}
