/*
 * Turns a PostalAddress into one ContentProviderOperation that updates its existing row in the
 * contacts data table, exposed as a shared Function1 instance. The label is resolved first. The
 * row id is then taken from the address metadata and checked, each present address part is trimmed
 * and set on its column, and the resolved label values are added last. Missing metadata, or an id
 * that is not a whole number, stops the mapping with IllegalStateException.
 */
package app.contacts;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import common.ContactFieldMapper;
import contact.data.PropertyMetadata;
import contact.data.PostalAddress;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import labels.PostalAddressLabels;
import labels.Label;
import operations.ContentValueHelper;

public final class AddressUpdateMapper extends FunctionReferenceImpl implements Function1 {
    public static final AddressUpdateMapper INSTANCE = new AddressUpdateMapper(1, PostalAddress.class, "toUpdateOperation", "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

    @Override
    public final Object invoke(Object obj) {
        String dataId;
        PostalAddress p0 = (PostalAddress) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        PostalAddressLabels.INSTANCE.getClass();
        Label label = p0.label;
        // The label name and custom label are resolved into a pair that is used only at the end,
        // by putDateValues.
        Pair typeAndLabel = PostalAddressLabels.resolve(label.name, label.customLabel);
        PropertyMetadata contactOrganization = p0.metadata;
        // A null metadata object and a null dataId fail the same way, with the same message as the
        // parse failure below.
        if (contactOrganization == null || (dataId = contactOrganization.dataId) == null) {
            throw new IllegalStateException("Cannot update address without dataId in metadata");
        }
        // Parsing the id and printing it again normalises it: "007" becomes 7 and is bound as "7",
        // while "abc" yields null and throws.
        Long longOrNull = StringsKt.toLongOrNull(dataId);
        if (longOrNull == null) {
            throw new IllegalStateException("Cannot update address without dataId in metadata");
        }
        String string = longOrNull.toString();
        if (string == null) {
            throw new IllegalStateException("Cannot update address without dataId in metadata");
        }
        ContentProviderOperation.Builder builderNewUpdate = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
        // The selection binds the normalised id to _id, so the update touches only the one data
        // row with that id.
        builderNewUpdate.withSelection("_id = ?", new String[]{string});
        Intrinsics.checkNotNullExpressionValue(builderNewUpdate, "withSelection(...)");
        // Each part is set only when ContactFieldMapper.hasValue accepts it, and it is trimmed
        // first, so "  Main St " is stored as "Main St". Parts left out of the update keep their
        // stored column value rather than being cleared.
        String str = p0.formatted;
        if (ContactFieldMapper.hasValue(str)) {
            builderNewUpdate.withValue("data1", str != null ? StringsKt.trim(str).toString() : null);
        }
        // data4 to data10 take street, PO box, neighbourhood, city, state, postal code and
        // country, matching the platform's structured postal column layout, with data1 above
        // holding the formatted address.
        String str2 = p0.street;
        if (ContactFieldMapper.hasValue(str2)) {
            builderNewUpdate.withValue("data4", str2 != null ? StringsKt.trim(str2).toString() : null);
        }
        String str3 = p0.poBox;
        if (ContactFieldMapper.hasValue(str3)) {
            builderNewUpdate.withValue("data5", str3 != null ? StringsKt.trim(str3).toString() : null);
        }
        String str4 = p0.neighborhood;
        if (ContactFieldMapper.hasValue(str4)) {
            builderNewUpdate.withValue("data6", str4 != null ? StringsKt.trim(str4).toString() : null);
        }
        String str5 = p0.city;
        if (ContactFieldMapper.hasValue(str5)) {
            builderNewUpdate.withValue("data7", str5 != null ? StringsKt.trim(str5).toString() : null);
        }
        String str6 = p0.state;
        if (ContactFieldMapper.hasValue(str6)) {
            builderNewUpdate.withValue("data8", str6 != null ? StringsKt.trim(str6).toString() : null);
        }
        String str7 = p0.postalCode;
        if (ContactFieldMapper.hasValue(str7)) {
            builderNewUpdate.withValue("data9", str7 != null ? StringsKt.trim(str7).toString() : null);
        }
        String str8 = p0.country;
        if (ContactFieldMapper.hasValue(str8)) {
            builderNewUpdate.withValue("data10", str8 != null ? StringsKt.trim(str8).toString() : null);
        }
        ContentValueHelper.putDateValues(builderNewUpdate, typeAndLabel);
        ContentProviderOperation contentProviderOperationBuild = builderNewUpdate.build();
        Intrinsics.checkNotNullExpressionValue(contentProviderOperationBuild, "build(...)");
        return contentProviderOperationBuild;
    }

    public AddressUpdateMapper(int i2, Class cls, String str, String str2, int i3) {
        super(i2, cls, str, str2, i3);
    }
}
