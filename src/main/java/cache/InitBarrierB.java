package cache;

// Class-init barrier: the field is read only to run this class's initialiser.
public final class InitBarrierB {
    /**
     * Keep it non-final: a compile-time constant is inlined and skips initialisation.
     */
    public static int value;
}
