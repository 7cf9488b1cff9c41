/*
 * Appends operations that replace a contact's name and nickname rows with those from a source
 * contact, writing them under the target contact's raw contact id. Nothing is added when the
 * source has no name.
 */
package app.contacts;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import contact.data.PropertyMetadata;
import contact.data.NameData;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import model.ContactResult;

import java.util.ArrayList;

public final class RawContactCleanup implements Function0 {
    public final ContactResult sourceContact;
    public final ContactResult targetContact;
    public final long fallbackId;
    public final ArrayList operations;

    public RawContactCleanup(ContactResult sourceContact, ContactResult targetContact, long j, ArrayList arrayList) {
        this.sourceContact = sourceContact;
        this.targetContact = targetContact;
        this.fallbackId = j;
        this.operations = arrayList;
    }

    @Override
    public final Object invoke() {
        PropertyMetadata propertyMetadata;
        String str;
        NameData nameData = this.sourceContact.name;
        if (nameData != null) {
            NameData nameData2 = this.targetContact.name;
            // The raw contact id comes from the target name's metadata. A missing name, metadata
            // or id, or an id that does not parse, such as "r1", falls back to fallbackId.
            Long longOrNull = (nameData2 == null || (propertyMetadata = nameData2.metadata) == null || (str = propertyMetadata.rawContactId) == null) ? null : StringsKt.toLongOrNull(str);
            long longValue = longOrNull != null ? longOrNull.longValue() : this.fallbackId;
            ArrayList arrayList = new ArrayList();
            // Deletes the existing structured name and nickname rows for that raw contact first.
            // Because batch operations apply in list order, the new rows added after this delete
            // are not matched by it.
            ContentProviderOperation build = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI).withSelection("raw_contact_id = ? AND (mimetype = ? OR mimetype = ?)", new String[]{String.valueOf(longValue), "vnd.android.cursor.item/name", "vnd.android.cursor.item/nickname"}).build();
            Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            arrayList.add(build);
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(nameData.buildNameOperation(Long.valueOf(longValue), 0, false));
            // A nickname row is added only when normalizeValue returns non-null, while the name
            // row is always added.
            if (NameData.normalizeValue(nameData.nickname) != null) {
                arrayList2.add(nameData.buildNicknameOperation(Long.valueOf(longValue), 0, false));
            }
            arrayList.addAll(arrayList2);
            // The delete, the name and the optional nickname are appended together, in that order,
            // at the end of the shared list.
            this.operations.addAll(arrayList);
        }
        return Unit.INSTANCE;
    }
}
