// Stand-in for Kotlin's kotlin.jvm.functions.Function1 under a renamed name (a one-argument function object).
package functions;

public interface Function1 extends kotlin.jvm.functions.Function1 {
}
