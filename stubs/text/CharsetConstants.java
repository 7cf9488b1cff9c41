// Stand-in for Kotlin's kotlin.text.Charsets under a renamed name.
package text;

import java.nio.charset.Charset;

public class CharsetConstants {
    public static final Charset CHARSET = kotlin.text.Charsets.UTF_8;
}
