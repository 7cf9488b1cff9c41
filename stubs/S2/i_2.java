// Stand-in for Kotlin's kotlin.Unit under an obfuscated name: the stdlib's own instance.
package S2;

public class i_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}
