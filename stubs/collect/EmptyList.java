// Stand-in for Kotlin's kotlin.collections.EmptyList under a renamed name: the stdlib's own empty list.
package collect;

import java.util.List;

public class EmptyList {
    public static final List INSTANCE = kotlin.collections.CollectionsKt.emptyList();
}
