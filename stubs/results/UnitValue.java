// Stand-in for Kotlin's kotlin.Unit under a renamed name: the stdlib's own instance.
package results;

public class UnitValue {
    public static final Object instance = kotlin.Unit.INSTANCE;
}
