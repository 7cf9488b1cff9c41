// Stand-in for Kotlin's Intrinsics under another renamed name: same members as runtime.Checks.
package checks;

public class Checks extends runtime.Checks {
}
