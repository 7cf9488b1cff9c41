// Stand-in for Kotlin's kotlin.Unit under a renamed name (see core.UnitValue).
package outcome;

public class UnitValue extends core.UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
}
