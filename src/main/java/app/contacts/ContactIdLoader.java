/*
 * Callback whose fields are typed differently for each kind. Kinds 0 and 1 query RawContacts for a
 * batch of contact ids that belong to one account, then add distinct contact ids to a
 * LinkedHashSet or raw-contact _id values to an ArrayList. Kind 2 ignores its input, registers a
 * listener with an owner's registry and then completes a completer. Any other kind receives a
 * Throwable and posts a CallbackTask to a handler only when that Throwable is null. The results
 * land in the collection passed as third, which the caller owns and which gathers rows across
 * batches.
 */
package app.contacts;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import accounts.AccountKey;
import kotlin.io.CloseableKt;

import app.bridge.CallbackTask;
import app.bridge.CursorUtils;
import handlers.HandlerHolder;
import registry.Registry;
import async.Completer;
import internal.Action;
import owners.Owner;
import listeners.Listener;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class ContactIdLoader implements Function1 {
    /**
     * Selects the branch in invoke. Only 0, 1 and 2 are named; every other value takes the default
     * branch.
     */
    public final int kind;
    /**
     * An AccountKey for kinds 0 and 1, an Owner for kind 2 and a HandlerHolder otherwise.
     */
    public final Object first;
    /**
     * A ContentResolver for kinds 0 and 1, a Listener for kind 2 and an Action otherwise.
     */
    public final Object second;
    /**
     * The output collection for kinds 0 and 1 (a LinkedHashSet and an ArrayList respectively), or
     * a Completer for the other kinds.
     */
    public final Object third;

    public ContactIdLoader(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object input) {
        EmptyList emptyList = EmptyList.INSTANCE;
        Unit unitValue = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                List batch = (List) input;
                Intrinsics.checkNotNullParameter(batch, "batch");
                // The three conditions are joined with " AND " at query time. The two leading "?"
                // must stay first so that they bind to the account type and name.
                ArrayList selectionParts = CollectionsKt.arrayListOf("account_type = ?", "account_name = ?", "contact_id IN (" + CollectionsKt.joinToString(batch, ",", "", "", -1, "...", new FieldSelector(2)) + ")");
                AccountKey accountKey = (AccountKey) this.first;
                ArrayList selectionArgs = CollectionsKt.arrayListOf(accountKey.type, accountKey.name);
                // Argument order is type, name, then the batch. Example: batch ["3","8"] with
                // account (t, n) gives [t, n, "3", "8"].
                selectionArgs.addAll(batch);
                Uri uri = ContactsContract.RawContacts.CONTENT_URI;
                Intrinsics.checkNotNullExpressionValue(uri, "CONTENT_URI");
                Cursor cursor = ((ContentResolver) this.second).query(uri, new String[]{"contact_id"}, CollectionsKt.joinToString(selectionParts, " AND ", "", "", -1, "...", null), (String[]) selectionArgs.toArray(new String[0]), null);
                // Stays null when the query returns no cursor, which leads to the empty-list
                // fallback below.
                List contactIds = null;
                if (cursor != null) {
                    try {
                        List values;
                        if (!cursor.moveToFirst()) {
                            values = emptyList;
                        } else {
                            List newColumnList = CollectionsKt.createListBuilder();
                            do {
                                // getStringOrNull can add null entries, and they are kept.
                                newColumnList.add(CursorUtils.getStringOrNull(cursor, "contact_id"));
                            } while (cursor.moveToNext());
                            values = CollectionsKt.build(newColumnList);
                        }
                        // distinct removes repeats when one contact has several raw contacts under
                        // the same account; the output set would also absorb them.
                        contactIds = CollectionsKt.toList(CollectionsKt.distinct(new ArrayList(values)));
                    } catch (Throwable e) {
                        // Closes the cursor with the original exception attached, then rethrows
                        // it, so a failed batch adds nothing.
                        CloseableKt.closeFinally(cursor, e);
                        throw e;
                    }
                    cursor.close();
                }
                // A missing cursor is treated as no matches.
                List found = contactIds != null ? contactIds : emptyList;
                ((LinkedHashSet) this.third).addAll(found);
                return unitValue;
            }
            case 1: {
                List batch = (List) input;
                Intrinsics.checkNotNullParameter(batch, "batch");
                // Same filter shape as kind 0, but it selects raw-contact _id values instead of
                // contact ids.
                ArrayList selectionParts = CollectionsKt.arrayListOf("account_type = ?", "account_name = ?", "contact_id IN (" + CollectionsKt.joinToString(batch, ",", "", "", -1, "...", new FieldSelector(0)) + ")");
                AccountKey accountKey = (AccountKey) this.first;
                ArrayList selectionArgs = CollectionsKt.arrayListOf(accountKey.type, accountKey.name);
                selectionArgs.addAll(batch);
                Uri uri = ContactsContract.RawContacts.CONTENT_URI;
                Intrinsics.checkNotNullExpressionValue(uri, "CONTENT_URI");
                Cursor cursor = ((ContentResolver) this.second).query(uri, new String[]{"_id"}, CollectionsKt.joinToString(selectionParts, " AND ", "", "", -1, "...", null), (String[]) selectionArgs.toArray(new String[0]), null);
                List rawIds = null;
                if (cursor != null) {
                    try {
                        List values;
                        if (!cursor.moveToFirst()) {
                            values = emptyList;
                        } else {
                            List newColumnList = CollectionsKt.createListBuilder();
                            do {
                                // Ids are read as longs; null is stored when the column is null.
                                newColumnList.add(CursorUtils.getLongOrNull(cursor, "_id"));
                            } while (cursor.moveToNext());
                            values = CollectionsKt.build(newColumnList);
                        }
                        // Every row is kept in cursor order, with no de-duplication, unlike kind
                        // 0.
                        rawIds = new ArrayList(values);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(cursor, e);
                        throw e;
                    }
                    cursor.close();
                }
                // A missing cursor is treated as no matches.
                List found = rawIds != null ? rawIds : emptyList;
                ((ArrayList) this.third).addAll(found);
                return unitValue;
            }
            case 2: {
                Listener listener = (Listener) this.second;
                Completer completer = (Completer) this.third;
                Owner owner = (Owner) this.first;
                Registry registry = owner.registry;
                // The owner's registry must be non-null; otherwise this throws before the listener
                // is registered or the completer is completed.
                Intrinsics.checkNotNull(registry);
                registry.register(listener);
                // Completion happens only after registration, so whoever waits on the completer
                // sees the listener already in place.
                completer.complete(null);
                return unitValue;
            }
            default:
                // A non-null Throwable drops the callback silently; only a null input posts the
                // task.
                if (((Throwable) input) == null) {
                    HandlerHolder handlerHolder = (HandlerHolder) this.first;
                    // Posting runs the task on the handler's thread rather than the calling
                    // thread.
                    handlerHolder.handler.post(new CallbackTask(handlerHolder, (Action) this.second, (Completer) this.third, 15));
                }
                return unitValue;
        }
    }
}
