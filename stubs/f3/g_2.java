// Stand-in for Kotlin's Intrinsics under an obfuscated name: equality and null checks, handed on to the stdlib.
package f3;

import kotlin.jvm.internal.Intrinsics;

public class g_2 {

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
