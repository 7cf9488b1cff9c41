// Stand-in for Play services' TaskCompletionSource: an Exception fails the task, anything else succeeds; the first completion wins.
package async;

public class Completer {
    public final CompletionState state = new CompletionState();

    public void complete(Object value) {
        synchronized (state.lock) {
            if (state.done) {
                return;
            }
            state.done = true;
            if (value instanceof Exception) {
                state.failure = (Exception) value;
            } else {
                state.result = value;
            }
        }
        state.dispatcher.notifyCompleted(state);
    }
}
