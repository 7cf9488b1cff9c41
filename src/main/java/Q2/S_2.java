package Q2;

// Class-init barrier: the field is read only to run this class's initialiser.
public final class S_2 {
    public static int h;
}
