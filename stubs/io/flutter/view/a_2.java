// Stand-in for a renamed Flutter/R8 API outline: the SDK extension version for Tiramisu.
package io.flutter.view;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class a_2 {
    public static int a() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU);
    }
}
