package app.contacts;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ContactSelections {
    /**
     * Returns null selection and arguments when the id list is null or empty, so the caller's
     * query is left unfiltered.
     */
    public static QueryArgs buildIdSelection(List rawContactIds) {
        List list = rawContactIds;
        if (list == null || list.isEmpty()) {
            return new QueryArgs(null, null);
        }
        // one "?" placeholder per id, bound to the ids as selection arguments
        return new QueryArgs("_id IN (" + CollectionsKt.joinToString(list, ",", "", "", -1, "...", new FieldSelector(6)) + ")", (String[]) list.toArray(new String[0]));
    }
}
