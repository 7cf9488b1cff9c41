// Stand-in for Kotlin's kotlin.jvm.internal.TypeIntrinsics under a renamed name.
package util;

public class TypeChecks extends kotlin.jvm.internal.TypeIntrinsics {
}
