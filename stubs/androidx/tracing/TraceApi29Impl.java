// Stand-in for androidx.tracing's TraceApi29Impl (the API 29 helper).
package androidx.tracing;

import android.os.Trace;

public final class TraceApi29Impl {
    public static boolean isEnabled() {
        return Trace.isEnabled();
    }
}
