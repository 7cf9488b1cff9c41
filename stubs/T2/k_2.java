// Stand-in for Kotlin's kotlin.collections.ArraysKt under an obfuscated name: asList (c0).
package T2;

import java.util.List;

import kotlin.collections.ArraysKt;

public class k_2 {

    public static List c0(Object[] elements) {
        return ArraysKt.asList(elements);
    }
}
