// Stand-in for androidx fragment's animation effect: its operation knows the controller that completes it.
package fragment;

public class TransitionEffect {
    public final Operation operation;

    public TransitionEffect(Object controller) {
        this.operation = new Operation(controller);
    }

    public static final class Operation {
        public final Object controller;

        public Operation(Object controller) {
            this.controller = controller;
        }
    }
}
