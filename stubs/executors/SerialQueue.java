// Stand-in for androidx's SerialExecutor: runs queued runnables one at a time on the given executor.
package executors;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import app.tasks.TaskRunnable;

public class SerialQueue implements Executor {
    public final Executor executor;
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public final AtomicBoolean running = new AtomicBoolean();

    public SerialQueue(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        queue.add(runnable);
        executor.execute(new TaskRunnable(11, this));
    }
}
