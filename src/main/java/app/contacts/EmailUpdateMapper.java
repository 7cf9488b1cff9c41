/*
 * Builds the ContentProviderOperation that updates an existing email data row from an EmailData,
 * exposed as a shared Function1. It resolves the label, takes the row id from the metadata and
 * checks it, then writes the address, the label values and the primary flag. It throws
 * IllegalStateException when the id is absent or is not a whole number.
 */
package app.contacts;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import contact.data.PropertyMetadata;
import contact.data.EmailData;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import labels.EmailLabels;
import labels.Label;
import operations.ContentValueHelper;

public final class EmailUpdateMapper extends FunctionReferenceImpl implements Function1 {
    public static final EmailUpdateMapper INSTANCE = new EmailUpdateMapper(1, EmailData.class, "toUpdateOperation", "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

    @Override
    public final Object invoke(Object obj) {
        EmailData p0 = (EmailData) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        EmailLabels.INSTANCE.getClass();
        Label label = p0.label;
        Pair typeAndLabel = EmailLabels.resolve(label.name, label.customLabel);
        PropertyMetadata contactOrganization = p0.metadata;
        // Null metadata is treated the same as a null dataId.
        String dataId = contactOrganization != null ? contactOrganization.dataId : null;
        if (dataId == null) {
            throw new IllegalStateException("Cannot update email without dataId in metadata");
        }
        // The id is parsed and printed again, so "0042" is bound as "42" and "x1" throws.
        Long longOrNull = StringsKt.toLongOrNull(dataId);
        if (longOrNull == null) {
            throw new IllegalStateException("Cannot update email without dataId in metadata");
        }
        String string = longOrNull.toString();
        if (string == null) {
            throw new IllegalStateException("Cannot update email without dataId in metadata");
        }
        ContentProviderOperation.Builder builderNewUpdate = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
        builderNewUpdate.withSelection("_id = ?", new String[]{string});
        Intrinsics.checkNotNullExpressionValue(builderNewUpdate, "withSelection(...)");
        // The address goes into data1 exactly as given, with no trim or presence check, unlike the
        // postal address fields.
        builderNewUpdate.withValue("data1", p0.address);
        ContentValueHelper.putDateValues(builderNewUpdate, typeAndLabel);
        // ContentValueHelper.putPrimary decides how the flag is written, and it runs on every
        // update, after the label values.
        ContentValueHelper.putPrimary(builderNewUpdate, p0.isPrimary);
        ContentProviderOperation contentProviderOperationBuild = builderNewUpdate.build();
        Intrinsics.checkNotNullExpressionValue(contentProviderOperationBuild, "build(...)");
        return contentProviderOperationBuild;
    }

    public EmailUpdateMapper(int i2, Class cls, String str, String str2, int i3) {
        super(i2, cls, str, str2, i3);
    }
}
