// Stand-in for Kotlin's CoroutineContext.Element under an obfuscated name: a context of one element.
package W2;

import java.util.Objects;

import kotlin.jvm.functions.Function2;

public interface f_2 extends h_2 {

    Object getKey();

    @Override
    default f_2 b(Object key) {
        return Objects.equals(getKey(), key) ? this : null;
    }

    @Override
    default h_2 j(Object key) {
        return Objects.equals(getKey(), key) ? i_2.j : this;
    }

    @Override
    default Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }
}
