// Stand-in for androidx.tracing's API 29 helper (renamed).
package f0;

import android.os.Trace;

public final class a_2 {
    public static boolean c() {
        return Trace.isEnabled();
    }
}
