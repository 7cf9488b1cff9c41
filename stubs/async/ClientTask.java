// Stand-in for Play services' on-complete listener entry: runs the listener on its executor once the task is done.
package async;

import java.util.concurrent.Executor;

import client.ClientState;

public class ClientTask {
    public final Executor executor;
    public final ClientState listener;

    public ClientTask(TaskExecutor executor, ClientState listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void onComplete(CompletionState state) {
        executor.execute(() -> listener.onComplete(state));
    }
}
