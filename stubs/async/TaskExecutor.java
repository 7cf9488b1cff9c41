// Stand-in for Play services' main-thread task executor: posts to the main looper.
package async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class TaskExecutor implements Executor {
    private Handler handler;

    @Override
    public synchronized void execute(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }
}
