package helpers;

import builders.ColumnList;
import lists.ListBuilder;
import outcome.OutcomeFailure;

import java.io.Closeable;
import java.util.List;

public class ContentValueHelper {

    public static void applyColumnValues(android.content.ContentProviderOperation.Builder builder, S2.c_2 values) {
        operations.ContentValueHelper.putDateValues(builder, values);
    }

    public static U2.c_2 createListBuilder() {
        return new U2.c_2();
    }

    public static <L extends U2.c_2> L build(L builder) {
        builder.build();
        return builder;
    }

    public static ColumnList newColumnList() {
        return new ColumnList();
    }

    public static List freeze(ColumnList list) {
        return list.build();
    }

    public static ListBuilder newListBuilder() {
        return new ListBuilder();
    }

    public static List listOf(Object element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    public static void closeSuppressed(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    public static Object createFailure(Throwable exception) {
        return new OutcomeFailure(exception);
    }

    public static Object failure(Throwable exception) {
        return createFailure(exception);
    }
}
