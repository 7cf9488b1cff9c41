// Stand-in for Kotlin's CollectionsKt under another renamed name (see collections.CollectionUtils).
package collections;

public class ListUtils extends CollectionUtils {
}
