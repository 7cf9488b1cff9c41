// Stand-in for Kotlin's kotlin.text.StringsKt under an obfuscated name: toLongOrNull (T) and trim (U).
package n3;

import kotlin.text.StringsKt;

public class l_2 {

    public static Long T(String text) {
        return StringsKt.toLongOrNull(text);
    }

    public static CharSequence U(CharSequence text) {
        return StringsKt.trim(text);
    }
}
