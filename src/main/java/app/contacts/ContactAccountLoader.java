/*
 * Runs once per batch of contact id strings: it queries RawContacts for those ids and writes the
 * rows into a map that the caller owns and that persists across batches. With kind 0 it builds,
 * for each contact id, a set of (account type, account name) keys and creates each set the first
 * time its id appears. Any other kind appends raw-contact row ids to lists the caller must already
 * have placed in the map, and skips ids that have none. Both branches close the cursor on success
 * and on failure, and both return Unit.
 */
package app.contacts;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import formatters.SqlIdFormatter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import accounts.AccountKey;
import kotlin.io.CloseableKt;

import app.bridge.CursorUtils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ContactAccountLoader implements Function1 {
    /**
     * Selects the branch in invoke: 0 collects accounts, and any other value collects raw ids.
     */
    public final int kind;
    public final ContentResolver resolver;
    /**
     * Shared with the caller and changed in place. With kind 0 its values are Sets of AccountKey;
     * with other kinds they must be Lists.
     */
    public final LinkedHashMap idToAccounts;

    public ContactAccountLoader(ContentResolver resolver, LinkedHashMap idToAccounts, int kind) {
        this.kind = kind;
        this.resolver = resolver;
        this.idToAccounts = idToAccounts;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0: {
                List batch = (List) input;
                Intrinsics.checkNotNullParameter(batch, "batch");
                Uri uri = ContactsContract.RawContacts.CONTENT_URI;
                Intrinsics.checkNotNullExpressionValue(uri, "CONTENT_URI");
                // The batch ids are also passed as selection arguments, so they bind to whatever
                // placeholders the formatted IN list contains. Rows lacking an account type or
                // name are filtered out in SQL.
                Cursor cursor = this.resolver.query(uri, new String[]{"contact_id", "account_type", "account_name"}, "contact_id IN (" + CollectionsKt.joinToString(batch, ",", "", "", -1, "...", new SqlIdFormatter(29)) + ") AND account_type IS NOT NULL AND account_name IS NOT NULL", (String[]) batch.toArray(new String[0]), null);
                // A null cursor adds nothing, and the batch still returns Unit.
                if (cursor != null) {
                    try {
                        // An empty result skips the loop, because moveToFirst returns false.
                        if (cursor.moveToFirst()) {
                            do {
                                String contactId = CursorUtils.getStringOrNull(cursor, "contact_id");
                                if (contactId != null) {
                                    String accountType = CursorUtils.getStringOrNull(cursor, "account_type");
                                    String accountName = CursorUtils.getStringOrNull(cursor, "account_name");
                                    // Empty strings are rejected here as well, since the SQL
                                    // filter removes only NULLs.
                                    if (accountName != null && accountName.length() != 0 && accountType != null && accountType.length() != 0) {
                                        Object accounts = this.idToAccounts.get(contactId);
                                        // The set is created lazily, so ids with no matching rows
                                        // never get an entry. Because it is a LinkedHashSet, the
                                        // same account seen on several raw contacts is stored
                                        // once, in first-seen order.
                                        if (accounts == null) {
                                            accounts = new LinkedHashSet();
                                            this.idToAccounts.put(contactId, accounts);
                                        }
                                        ((Set) accounts).add(new AccountKey(accountType, accountName));
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                    } catch (Throwable e) {
                        // Closes the cursor while keeping the original exception attached, then
                        // rethrows it, so a failing batch propagates to the caller.
                        CloseableKt.closeFinally(cursor, e);
                        throw e;
                    }
                    // Normal-path close; the catch branch handles the failure path.
                    cursor.close();
                }
                return Unit.INSTANCE;
            }
            default: {
                List batch = (List) input;
                Intrinsics.checkNotNullParameter(batch, "batch");
                Uri uri = ContactsContract.RawContacts.CONTENT_URI;
                Intrinsics.checkNotNullExpressionValue(uri, "CONTENT_URI");
                // Same id binding as the account branch, but with no account filter, so every raw
                // contact of each id is returned.
                Cursor cursor = this.resolver.query(uri, new String[]{"contact_id", "_id"}, "contact_id IN (" + CollectionsKt.joinToString(batch, ",", "", "", -1, "...", new FieldSelector(1)) + ")", (String[]) batch.toArray(new String[0]), null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            do {
                                String contactId = CursorUtils.getStringOrNull(cursor, "contact_id");
                                if (contactId != null) {
                                    // Rows with a null _id are skipped.
                                    Number rawId = CursorUtils.getLongOrNull(cursor, "_id");
                                    if (rawId != null) {
                                        long longValue = rawId.longValue();
                                        // Example: a map of {"5": []} with rows (5,10), (5,11) and
                                        // (7,12) becomes {"5": [10, 11]}. Contact 7 is ignored
                                        // because it has no list in the map.
                                        List rawIds = (List) this.idToAccounts.get(contactId);
                                        if (rawIds != null) {
                                            rawIds.add(Long.valueOf(longValue));
                                        }
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(cursor, e);
                        throw e;
                    }
                    cursor.close();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
