// Stand-in for Kotlin's Intrinsics under another renamed name: same members as runtime.Checks.
package util;

public class Checks extends runtime.Checks {
}
