// Stand-in for Kotlin's StringsKt under another renamed name (see text.StringNumberUtils).
package strings;

public class StringNumberUtils extends text.StringNumberUtils {
}
