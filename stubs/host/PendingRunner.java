// Stand-in for androidx ComponentActivity's report-fully-drawn executor: holds the runnable still to run.
package host;

public class PendingRunner {
    public Runnable pending;

    public PendingRunner(Runnable pending) {
        this.pending = pending;
    }
}
