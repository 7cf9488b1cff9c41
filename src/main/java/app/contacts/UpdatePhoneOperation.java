/*
 * Builds an update for one existing phone row in the contacts Data table, exposed as a function
 * object through INSTANCE. invoke converts the label name and custom label into a Pair with
 * PhoneLabels.toTypeAndLabel, then parses the data id from the metadata. A valid id yields an
 * operation that selects the row by _id, sets data1 to the number, and hands the label Pair and
 * the entry's type field to ContentValueHelper to add their values. A missing or non-numeric id
 * throws IllegalStateException.
 */
package app.contacts;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import operations.ContentValueHelper;
import contact.data.PropertyMetadata;
import contact.data.PhoneEntry;
import labels.Label;
import labels.PhoneLabels;
import kotlin.Pair;

public final class UpdatePhoneOperation extends FunctionReferenceImpl implements Function1 {
    public static final UpdatePhoneOperation INSTANCE = new UpdatePhoneOperation(1, PhoneEntry.class, "toUpdateOperation", "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

    public UpdatePhoneOperation(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        String dataId;
        PhoneEntry p0 = (PhoneEntry) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        PhoneEntry phoneEntry = p0;
        PhoneLabels phoneLabels = PhoneLabels.INSTANCE;
        Label label = phoneEntry.label;
        // This conversion runs before the id check, so it happens even when the entry is then
        // rejected for lacking an id.
        Pair values = phoneLabels.toTypeAndLabel(label.name, phoneEntry.label.customLabel);
        Long l = null;
        PropertyMetadata it = phoneEntry.metadata;
        String checkedId = null;
        // Null metadata, a null dataId, or text such as "12a" gives null and ends in the
        // exception; "12" parses to 12 and is bound as "12".
        Long key = (it == null || (dataId = it.dataId) == null || (l = StringsKt.toLongOrNull(dataId)) == null) ? null : l;
        if (key != null) {
            checkedId = key.toString();
        }
        if (checkedId != null) {
            ContentProviderOperation.Builder with = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection("_id = ?", new String[]{checkedId});
            Intrinsics.checkNotNullExpressionValue(with, "withSelection(...)");
            ContentProviderOperation.Builder builder = with;
            // data1 receives the number text exactly as stored in the entry, with no trimming.
            builder.withValue("data1", phoneEntry.number);
            ContentValueHelper.putDateValues(builder, values);
            // putPrimary gets the entry's type field, which is separate from the label Pair
            // written just above.
            ContentValueHelper.putPrimary(builder, phoneEntry.type);
            ContentProviderOperation build = builder.build();
            Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            return build;
        }
        throw new IllegalStateException("Cannot update phone without dataId in metadata");
    }
}
