// Stand-in for androidx ActivityRecreator's posted lambdas: 12 hands the token to the callbacks, 13 unregisters them.
package runners;

import android.app.Application;

import compat.RecreationCallbacks;

public class PostedAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public PostedAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        if (kind == 12) {
            ((RecreationCallbacks) target).token = argument;
        } else {
            ((Application) target).unregisterActivityLifecycleCallbacks((RecreationCallbacks) argument);
        }
    }
}
