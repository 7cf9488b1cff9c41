// Stand-in for Kotlin's kotlin.coroutines.CombinedContext under an obfuscated name: element on top of the left context.
package W2;

import kotlin.jvm.functions.Function2;

public final class b_2 implements h_2 {
    private final f_2 element;
    private final h_2 left;

    public b_2(f_2 element, h_2 left) {
        this.element = element;
        this.left = left;
    }

    @Override
    public f_2 b(Object key) {
        f_2 found = element.b(key);
        return found != null ? found : left.b(key);
    }

    @Override
    public h_2 j(Object key) {
        if (element.b(key) != null) {
            return left;
        }
        h_2 newLeft = left.j(key);
        if (newLeft == left) {
            return this;
        }
        return newLeft == i_2.j ? element : new b_2(element, newLeft);
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public String toString() {
        return "[" + fold("", new app.contacts.ItemCombiner(9)) + "]";
    }
}
