package Q2;

// Class-init barrier: the field is read only to run this class's initialiser.
public final class a0_2 {
    public static int m;
}
