// Stand-in for Kotlin's kotlin.text.StringsKt under a renamed name: string helpers handed on to the stdlib.
package text;

import kotlin.text.StringsKt;

public class StringNumberUtils {

    // mask bit 2 marks startIndex as defaulted (0)
    public static int indexOf(CharSequence text, String part, int startIndex, int mask) {
        return StringsKt.indexOf(text, part, (mask & 2) != 0 ? 0 : startIndex, false);
    }

    public static int lastIndexOf(CharSequence text, char c) {
        return StringsKt.lastIndexOf(text, c, StringsKt.getLastIndex(text), false);
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String substringAfterLast(String text, char delimiter, String missing) {
        return StringsKt.substringAfterLast(text, delimiter, missing);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static CharSequence normalize(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static Long parseLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
