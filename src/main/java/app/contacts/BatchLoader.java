/*
 * Processes one batch of contact ids into finished contact results, in one of two modes chosen by
 * the constructor. Both modes may first load data rows through ContactsLoader.loadDataParallel.
 * They then attach the per-contact lists from ContactsQueries.queryAccountsByContact, load raw
 * contacts when "identifiers" is requested, and finally build a ContactResult from each record.
 * Records are read from, and results written into, collections the caller supplies, so invoking
 * the same instance over successive batches accumulates into the same output.
 */
package app.contacts;

import android.content.ContentResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import accounts.AccountKey;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import loading.ContactRecord;
import model.ContactResult;
import app.utils.ContactsQueries;

public final class BatchLoader implements Function1 {
    /**
     * The kind is 0 when built with an AccountKey and an ArrayList of results, and 1 when built
     * with an id-to-list map and a LinkedHashMap of results; invoke switches on it.
     */
    public final int kind;
    public final Set queryOptions;
    public final boolean skipLoad;
    public final ContentResolver resolver;
    public final Set requestedFields;
    public final List filter;
    public final LinkedHashMap contactsById;
    /**
     * Holds the AccountKey in kind 0 and the Map of extra ids per contact id in kind 1.
     */
    public final Object idMap;
    /**
     * Holds an ArrayList appended in batch order in kind 0, and a LinkedHashMap keyed by contact
     * id in kind 1.
     */
    public final Object results;

    public BatchLoader(Set contactQuery, boolean z, ContentResolver contentResolver, AccountKey accountKey, Set set, List columnList, LinkedHashMap linkedHashMap, ArrayList arrayList) {
        this.kind = 0;
        this.queryOptions = contactQuery;
        this.skipLoad = z;
        this.resolver = contentResolver;
        this.idMap = accountKey;
        this.requestedFields = set;
        this.filter = columnList;
        this.contactsById = linkedHashMap;
        this.results = arrayList;
    }

    public BatchLoader(Set contactQuery, boolean z, ContentResolver contentResolver, Set set, List columnList, LinkedHashMap linkedHashMap, Map map, LinkedHashMap linkedHashMap2) {
        this.kind = 1;
        this.queryOptions = contactQuery;
        this.skipLoad = z;
        this.resolver = contentResolver;
        this.requestedFields = set;
        this.filter = columnList;
        this.contactsById = linkedHashMap;
        this.idMap = map;
        this.results = linkedHashMap2;
    }

    @Override
    public final Object invoke(Object obj) {
        EmptyList emptyList = EmptyList.INSTANCE;
        Unit unitValue = Unit.INSTANCE;
        Object obj2 = this.results;
        boolean z = this.skipLoad;
        Object obj3 = this.idMap;
        switch (this.kind) {
            case 0:
                List batchIds = (List) obj;
                Intrinsics.checkNotNullParameter(batchIds, "batchIds");
                boolean isEmpty = this.queryOptions.isEmpty();
                ExecutorService executorService = ContactsLoader.executor;
                ContentResolver contentResolver = this.resolver;
                LinkedHashMap linkedHashMap = this.contactsById;
                Set set = this.requestedFields;
                // Data rows are loaded only when some query options are set and skipLoad is false.
                // Otherwise the step is skipped, and the later steps work with whatever the
                // records already hold.
                if (!isEmpty && !z) {
                    ContactsLoader.loadDataParallel(contentResolver, null, batchIds, null, (AccountKey) obj3, set, this.filter, this.queryOptions, linkedHashMap);
                }
                // Each record in contactsById gets the list for its id as dataRows, replacing any
                // earlier value. An id missing from the returned map gets an empty list, and an id
                // with no record is skipped.
                Map mapQueryDataIdsByContact = ContactsQueries.queryAccountsByContact(contentResolver, batchIds);
                Iterator it = batchIds.iterator();
                while (it.hasNext()) {
                    String id = (String) it.next();
                    ContactRecord contactRecord = (ContactRecord) linkedHashMap.get(id);
                    if (contactRecord != null) {
                        List list = (List) mapQueryDataIdsByContact.get(id);
                        if (list == null) {
                            list = emptyList;
                        }
                        contactRecord.dataRows = list;
                    }
                }
                if (set.contains("identifiers")) {
                    ContactsLoader.loadRawContacts(contentResolver, batchIds, linkedHashMap);
                }
                // Results are appended in batch order; ids with no record, or whose build returns
                // null, add nothing.
                ArrayList arrayList = new ArrayList();
                Iterator it2 = batchIds.iterator();
                while (it2.hasNext()) {
                    ContactRecord contactRecord2 = (ContactRecord) linkedHashMap.get((String) it2.next());
                    ContactResult contactResultBuild = contactRecord2 != null ? contactRecord2.build(set, contentResolver) : null;
                    if (contactResultBuild != null) {
                        arrayList.add(contactResultBuild);
                    }
                }
                ((ArrayList) obj2).addAll(arrayList);
                return unitValue;
            default:
                List batchIds2 = (List) obj;
                Intrinsics.checkNotNullParameter(batchIds2, "batchIds");
                // Flattens the lists mapped to each batch id into one list for the data load. For
                // batch ["1","2"] and map {"1": ["10","11"]}, the list holds ["10","11"], since an
                // unmapped id adds nothing.
                ArrayList arrayList2 = new ArrayList();
                Iterator it3 = batchIds2.iterator();
                while (it3.hasNext()) {
                    List list2 = (List) ((Map) obj3).get((String) it3.next());
                    if (list2 == null) {
                        list2 = emptyList;
                    }
                    arrayList2.addAll(list2);
                }
                boolean isEmpty2 = this.queryOptions.isEmpty();
                ExecutorService executorService2 = ContactsLoader.executor;
                ContentResolver contentResolver2 = this.resolver;
                Set set2 = this.requestedFields;
                LinkedHashMap linkedHashMap2 = this.contactsById;
                if (!isEmpty2 && !z) {
                    // Unlike kind 0, this call passes the flattened id list and no AccountKey.
                    ContactsLoader.loadDataParallel(contentResolver2, null, batchIds2, arrayList2, null, set2, this.filter, this.queryOptions, linkedHashMap2);
                }
                Map mapQueryDataIdsByContact2 = ContactsQueries.queryAccountsByContact(contentResolver2, batchIds2);
                Iterator it4 = batchIds2.iterator();
                while (it4.hasNext()) {
                    String id2 = (String) it4.next();
                    ContactRecord contactRecord3 = (ContactRecord) linkedHashMap2.get(id2);
                    if (contactRecord3 != null) {
                        List list3 = (List) mapQueryDataIdsByContact2.get(id2);
                        if (list3 == null) {
                            list3 = emptyList;
                        }
                        contactRecord3.dataRows = list3;
                    }
                }
                if (set2.contains("identifiers")) {
                    ContactsLoader.loadRawContacts(contentResolver2, batchIds2, linkedHashMap2);
                }
                // Each id that has a record is put under its own id, so a later batch holding the
                // same id replaces the earlier entry. A null build result is stored as a null
                // value rather than skipped.
                for (String str : (List<String>) batchIds2) {
                    ContactRecord contactRecord4 = (ContactRecord) linkedHashMap2.get(str);
                    if (contactRecord4 != null) {
                        ContactResult contactResultBuild2 = contactRecord4.build(set2, contentResolver2);
                        ((LinkedHashMap) obj2).put(str, contactResultBuild2);
                    }
                }
                return unitValue;
        }
    }
}
