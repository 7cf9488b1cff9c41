package operations;

import android.content.ContentProviderOperation;

import kotlin.Pair;

/**
 * Column writers shared by the insert and update operations.
 */
public class ContentValueHelper {

    /** Writes the type (data2) and, when not empty, the label text (data3). */
    public static void putDateValues(final ContentProviderOperation.Builder builder, final Pair values) {
        builder.withValue("data2", values.getFirst());
        final Object label = values.getSecond();
        // A null or empty label leaves data3 unset rather than writing an empty string.
        if (label != null && !label.toString().isEmpty()) {
            builder.withValue("data3", label);
        }
    }

    /** Writes is_primary: 1 when the flag is TRUE, else 0. */
    public static void putPrimary(final ContentProviderOperation.Builder builder, final Boolean isPrimary) {
        // Null counts as not primary, so it writes 0.
        builder.withValue("is_primary", Boolean.TRUE.equals(isPrimary) ? 1 : 0);
    }
}
