/*
 * Packages the arguments of one ContactsLoader.queryDataRows call as a Callable. The query can
 * then be handed to an executor and run later, on another thread, with exactly the values captured
 * at construction.
 */
package app.contacts;

import android.content.ContentResolver;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import accounts.AccountKey;

public final class BatchLoadTask implements Callable {
    public final ContentResolver resolver;
    public final String selection;
    public final List ids;
    /**
     * This field is stored as Object and cast back to List in call, so a value of another type
     * fails only when the task runs.
     */
    public final Object extraIds;
    public final AccountKey callback;
    public final Set flags;
    public final List options;
    public final Set requestedFields;

    public BatchLoadTask(ContentResolver contentResolver, String str, List list, List list2, AccountKey accountKey, Set set, List columnList, Set set2) {
        this.resolver = contentResolver;
        this.selection = str;
        this.ids = list;
        this.extraIds = list2;
        this.callback = accountKey;
        this.flags = set;
        this.options = columnList;
        this.requestedFields = set2;
    }

    @Override
    public final Object call() throws IOException {
        ContentResolver contentResolver = this.resolver;
        String str = this.selection;
        List list = this.ids;
        Object obj = this.extraIds;
        AccountKey accountKey = this.callback;
        Set set = this.flags;
        List columnList = this.options;
        Set set2 = this.requestedFields;
        ExecutorService executorService = ContactsLoader.executor;
        // Arguments are forwarded in constructor order. The result of queryDataRows is returned
        // unchanged, and any IOException it throws propagates out of call.
        return ContactsLoader.queryDataRows(contentResolver, str, list, (List) obj, accountKey, set, columnList, set2);
    }
}
