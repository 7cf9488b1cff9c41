// Stand-in for Kotlin's kotlin.collections.builders.MapBuilder under an obfuscated name: r is the size, b() freezes it.
package U2;

import java.util.LinkedHashMap;

public class f_2 extends LinkedHashMap<Object, Object> {
    public int r;
    private boolean frozen;

    public f_2 b() {
        frozen = true;
        return this;
    }

    @Override
    public Object put(Object key, Object value) {
        if (frozen) {
            throw new UnsupportedOperationException();
        }
        Object previous = super.put(key, value);
        r = size();
        return previous;
    }
}
