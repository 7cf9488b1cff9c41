/*
 * Builds an update for one existing relation row in the contacts Data table, exposed as a function
 * object through INSTANCE. invoke converts the label name and custom label into a Pair with
 * RelationLabels.toTypeAndLabel, then parses the data id from the metadata. A valid id yields an
 * operation that selects the row by _id, sets data1 to the related name, and lets
 * ContentValueHelper.putDateValues write the label Pair. A missing or non-numeric id throws
 * IllegalStateException instead.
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
import contact.data.RelationEntry;
import labels.Label;
import labels.RelationLabels;
import kotlin.Pair;

public final class UpdateRelationOperation extends FunctionReferenceImpl implements Function1 {
    public static final UpdateRelationOperation INSTANCE = new UpdateRelationOperation(1, RelationEntry.class, "toUpdateOperation", "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

    public UpdateRelationOperation(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        String dataId;
        RelationEntry p0 = (RelationEntry) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        RelationEntry relationEntry = p0;
        RelationLabels relationLabels = RelationLabels.INSTANCE;
        Label label = relationEntry.label;
        // The label is converted before the id is checked, so this runs even for an entry that is
        // then rejected.
        Pair values = relationLabels.toTypeAndLabel(label.name, relationEntry.label.customLabel);
        Long l = null;
        PropertyMetadata it = relationEntry.metadata;
        String checkedId = null;
        // The id must parse as a whole number: "8" gives 8 and is bound as "8", while null
        // metadata, a null dataId, "" or "eight" give null.
        Long key = (it == null || (dataId = it.dataId) == null || (l = StringsKt.toLongOrNull(dataId)) == null) ? null : l;
        if (key != null) {
            checkedId = key.toString();
        }
        if (checkedId != null) {
            // The id is bound through the ? placeholder, matching exactly one _id value.
            ContentProviderOperation.Builder with = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection("_id = ?", new String[]{checkedId});
            Intrinsics.checkNotNullExpressionValue(with, "withSelection(...)");
            ContentProviderOperation.Builder builder = with;
            // data1 gets the relation's name unchanged; columns not set here keep their stored
            // values.
            builder.withValue("data1", relationEntry.name);
            ContentValueHelper.putDateValues(builder, values);
            ContentProviderOperation build = builder.build();
            Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            return build;
        }
        throw new IllegalStateException("Cannot update relation without dataId in metadata");
    }
}
