// Stand-in for Kotlin's Function1 under an obfuscated name: invoke is called h.
package e3;

import kotlin.jvm.functions.Function1;

public interface l_2 extends Function1 {

    Object h(Object value);

    @Override
    default Object invoke(Object value) {
        return h(value);
    }
}
