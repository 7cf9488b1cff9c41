// Stand-in for a coroutine session: its finished flag and the waiter to resume once.
package sessions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public class SessionState {
    public volatile boolean finished;
    public volatile Continuation<Unit> waiter;
}
