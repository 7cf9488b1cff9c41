package helpers;

import kotlin.Pair;
import kotlin.Result;

import java.io.Closeable;
import java.util.List;

public class ContentValueHelper {

    public static void applyColumnValues(android.content.ContentProviderOperation.Builder builder, Pair values) {
        operations.ContentValueHelper.putDateValues(builder, values);
    }

    public static List listOf(Object element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    public static void closeSuppressed(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    public static Object createFailure(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static Object failure(Throwable exception) {
        return createFailure(exception);
    }
}
