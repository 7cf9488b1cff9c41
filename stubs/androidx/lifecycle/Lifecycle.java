// Stand-in for androidx.lifecycle.Lifecycle: only the events the process lifecycle task sends.
package androidx.lifecycle;

public abstract class Lifecycle {
    public enum Event { ON_PAUSE, ON_STOP }
}
