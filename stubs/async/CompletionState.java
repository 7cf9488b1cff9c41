// Stand-in for Play services' Task implementation and its listener queue.
package async;

import java.util.ArrayDeque;

public class CompletionState {
    public final Object lock = new Object();
    public boolean done;
    public Object result;
    public Exception failure;
    public final Dispatcher dispatcher = new Dispatcher();

    public void drain() {
        synchronized (lock) {
            if (!done) {
                return;
            }
        }
        dispatcher.notifyCompleted(this);
    }

    public static final class Dispatcher {
        private final ArrayDeque<ClientTask> queue = new ArrayDeque<>();

        public void post(ClientTask task) {
            synchronized (queue) {
                queue.add(task);
            }
        }

        public void notifyCompleted(CompletionState state) {
            while (true) {
                ClientTask task;
                synchronized (queue) {
                    task = queue.poll();
                }
                if (task == null) {
                    return;
                }
                task.onComplete(state);
            }
        }
    }
}
