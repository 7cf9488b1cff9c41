// Stand-in for Kotlin's kotlin.collections.CollectionsKt under an obfuscated name: joinToString (l0) and sortedWith (o0).
package T2;

import java.util.Comparator;
import java.util.List;

import collections.CollectionUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public class j_2 {

    public static String l0(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return CollectionUtils.joinToString(items, separator, prefix, postfix, transform, mask);
    }

    public static List o0(Iterable items, Comparator comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }
}
