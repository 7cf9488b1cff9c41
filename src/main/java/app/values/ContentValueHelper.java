package app.values;

import android.content.ContentProviderOperation;

/**
 * Column writers used by the phone, event and relation operations.
 */
public final class ContentValueHelper extends operations.ContentValueHelper {

    /** The phone entry's type field is its primary flag. */
    public static void putPhoneType(final ContentProviderOperation.Builder builder, final Boolean isPrimary) {
        putPrimary(builder, isPrimary);
    }
}
