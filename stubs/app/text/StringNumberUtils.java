// Stand-in for Kotlin's StringsKt under another renamed name (see text.StringNumberUtils).
package app.text;

public class StringNumberUtils extends text.StringNumberUtils {
}
