// Stand-in for Kotlin's Continuation.resumeWith under a renamed name.
package continuations;

import outcome.Outcome;

public interface Waiter {
    void resume(Outcome outcome);
}
