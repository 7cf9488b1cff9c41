// Stand-in for a coroutine receiver that is told of a failure.
package coroutines;

public interface ContinuationHandler {
    void onError(Throwable error);
}
