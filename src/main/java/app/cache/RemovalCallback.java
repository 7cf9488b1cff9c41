package app.cache;

import android.util.Log;
import kotlin.jvm.functions.Function1;

// Reply to removeStrongReference: logs when Dart could not drop its reference.
public class RemovalCallback implements Function1 {
    public final long id;

    public RemovalCallback(long id) {
        this.id = id;
    }

    @Override
    public Object invoke(Object result) {
        // A failed reply is only logged. The callback does not throw and always returns null.
        if (outcome.BoxedResult.exceptionOf(((outcome.BoxedResult) result).value) != null) {
            Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + id);
        }
        return null;
    }
}
