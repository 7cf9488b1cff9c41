// Stand-in for Kotlin's kotlin.Result.Failure under a renamed name (see core.Failure).
package outcome;

public class OutcomeFailure extends core.Failure {

    public OutcomeFailure(Throwable exception) {
        super(exception);
    }
}
