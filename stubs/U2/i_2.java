// Stand-in for Kotlin's kotlin.collections.builders.SetBuilder under an obfuscated name: a set backed by the map builder j.
package U2;

import java.util.AbstractSet;
import java.util.Iterator;

public class i_2<E> extends AbstractSet<E> {
    public static final i_2 k = new i_2();

    static {
        k.j.b();
    }

    public final f_2 j = new f_2();

    @Override
    public boolean add(E element) {
        return j.put(element, Boolean.TRUE) == null;
    }

    @Override
    public Iterator<E> iterator() {
        return (Iterator<E>) j.keySet().iterator();
    }

    @Override
    public int size() {
        return j.size();
    }
}
