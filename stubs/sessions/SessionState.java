// Stand-in for a coroutine session: its finished flag and the waiter to resume once.
package sessions;

import continuations.Waiter;

public class SessionState {
    public volatile boolean finished;
    public volatile Waiter waiter;
}
