/*
 * Builds an update for one existing event row in the contacts Data table, exposed as a function
 * object through INSTANCE. invoke first turns the event's label name and custom label into a Pair
 * with EventLabels.resolve, then parses the data id from the metadata. A parseable id yields an
 * operation that selects the row by _id, writes the formatted date to data1 and lets
 * ContentValueHelper.putDateValues add the label Pair. Without a usable id it throws
 * IllegalStateException instead of returning.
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
import contact.data.EventData;
import labels.Label;
import labels.EventLabels;
import kotlin.Pair;

public final class UpdateEventOperation extends FunctionReferenceImpl implements Function1 {
    public static final UpdateEventOperation INSTANCE = new UpdateEventOperation(1, EventData.class, "toUpdateOperation", "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

    public UpdateEventOperation(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        String dataId;
        EventData p0 = (EventData) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        EventData eventData = p0;
        EventLabels.INSTANCE.getClass();
        Label label = eventData.label;
        // The label is resolved before the id is checked, so this call runs even for an entry that
        // then fails for lacking an id.
        Pair values = EventLabels.resolve(label.name, eventData.label.customLabel);
        Long l = null;
        PropertyMetadata it = eventData.metadata;
        String checkedId = null;
        // Null metadata, a null dataId, or text that is not a whole number all give null here; for
        // example "15" gives 15, while "abc" or " 15" gives null and leads to the exception below.
        Long key = (it == null || (dataId = it.dataId) == null || (l = StringsKt.toLongOrNull(dataId)) == null) ? null : l;
        if (key != null) {
            checkedId = key.toString();
        }
        if (checkedId != null) {
            // The id is bound through the ? placeholder rather than joined into the selection
            // text.
            ContentProviderOperation.Builder with = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection("_id = ?", new String[]{checkedId});
            Intrinsics.checkNotNullExpressionValue(with, "withSelection(...)");
            ContentProviderOperation.Builder builder = with;
            builder.withValue("data1", eventData.formatDate());
            ContentValueHelper.putDateValues(builder, values);
            ContentProviderOperation build = builder.build();
            Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            return build;
        }
        throw new IllegalStateException("Cannot update event without dataId in metadata");
    }
}
