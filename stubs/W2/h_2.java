// Stand-in for Kotlin's kotlin.coroutines.CoroutineContext under an obfuscated name: b = get, j = minusKey, l = plus.
package W2;

import kotlin.jvm.functions.Function2;

public interface h_2 {

    f_2 b(Object key);

    h_2 j(Object key);

    Object fold(Object initial, Function2 operation);

    default h_2 l(h_2 context) {
        return context == i_2.j ? this : (h_2) context.fold(this, new app.contacts.ItemCombiner(10));
    }
}
