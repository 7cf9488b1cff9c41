// Stand-in for Kotlin's kotlin.coroutines.EmptyCoroutineContext under an obfuscated name.
package W2;

import kotlin.jvm.functions.Function2;

public final class i_2 implements h_2 {
    public static final i_2 j = new i_2();

    private i_2() {
    }

    @Override
    public f_2 b(Object key) {
        return null;
    }

    @Override
    public h_2 j(Object key) {
        return this;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public h_2 l(h_2 context) {
        return context;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
