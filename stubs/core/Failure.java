// Stand-in for Kotlin's kotlin.Result.Failure under a renamed name: the failed value of a Result.
package core;

public class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
