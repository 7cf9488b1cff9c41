package plugin;

import android.util.Log;

import app.cache.CacheException;

import java.util.Arrays;
import java.util.List;

// Errors of the webview plug-in's pigeon calls.
public final class DebugUtils {
    public static CacheException createError(String code, String message, String details) {
        return new CacheException(code, message, details);
    }

    /**
     * A CacheException keeps its own code, message and details. Any other throwable is reported
     * under its simple class name, with its cause and stack trace as details.
     */
    public static List wrapError(Throwable e) {
        if (e instanceof CacheException) {
            CacheException error = (CacheException) e;
            return Arrays.asList(error.code, error.getMessage(), error.details);
        }
        return Arrays.asList(e.getClass().getSimpleName(), e.toString(),
                "Cause: " + e.getCause() + ", Stacktrace: " + Log.getStackTraceString(e));
    }
}
