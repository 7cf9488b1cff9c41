// Stand-in for Kotlin's kotlin.collections.builders.ListBuilder under an obfuscated name: a list that is read-only once built.
package U2;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

import kotlin.collections.CollectionsKt;

public class c_2<E> extends AbstractList<E> implements RandomAccess {
    private final List<E> list = CollectionsKt.createListBuilder();

    public c_2 build() {
        CollectionsKt.build(list);
        return this;
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, E element) {
        list.add(index, element);
    }

    @Override
    public E set(int index, E element) {
        return list.set(index, element);
    }

    @Override
    public E remove(int index) {
        return list.remove(index);
    }
}
