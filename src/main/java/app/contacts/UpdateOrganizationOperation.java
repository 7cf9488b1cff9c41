/*
 * Builds an update for one existing organization row in the contacts Data table, exposed as a
 * function object through INSTANCE. invoke parses the data id from the entry's metadata and throws
 * IllegalStateException when it is missing or not a whole number. With a valid id it selects the
 * row by _id and writes only the organization fields that OrganizationEntry.hasValue accepts, each
 * trimmed of surrounding whitespace. Company goes to data1, and title, department, job
 * description, symbol, phonetic name and office location go to data4 through data9 in that order.
 */
package app.contacts;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import contact.data.PropertyMetadata;
import contact.data.OrganizationEntry;

public final class UpdateOrganizationOperation extends FunctionReferenceImpl implements Function1 {
    public static final UpdateOrganizationOperation INSTANCE = new UpdateOrganizationOperation(1, OrganizationEntry.class, "toUpdateOperation", "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

    public UpdateOrganizationOperation(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        String dataId;
        OrganizationEntry p0 = (OrganizationEntry) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        OrganizationEntry organizationEntry = p0;
        Long l = null;
        PropertyMetadata it = organizationEntry.metadata;
        String checkedId = null;
        // Null metadata, a null dataId or a string such as "x12" all end in the exception; "12" is
        // bound as "12".
        Long key = (it == null || (dataId = it.dataId) == null || (l = StringsKt.toLongOrNull(dataId)) == null) ? null : l;
        if (key != null) {
            checkedId = key.toString();
        }
        if (checkedId != null) {
            // The id is bound through the ? placeholder, so exactly that _id is matched.
            ContentProviderOperation.Builder with = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection("_id = ?", new String[]{checkedId});
            Intrinsics.checkNotNullExpressionValue(with, "withSelection(...)");
            ContentProviderOperation.Builder builder = with;
            String str = organizationEntry.company;
            // Each field is added only when hasValue accepts it; a rejected field is left out of
            // the update entirely, so that column keeps its stored value rather than being
            // cleared.
            if (OrganizationEntry.hasValue(str)) {
                // Whitespace around the value is trimmed before storing, so "  Sales  " is written
                // as "Sales"; the null branch only matters if hasValue accepts null.
                builder.withValue("data1", str != null ? StringsKt.trim(str).toString() : null);
            }
            String str2 = organizationEntry.title;
            // The remaining six fields follow the same check-and-trim pattern, each into its own
            // column.
            if (OrganizationEntry.hasValue(str2)) {
                builder.withValue("data4", str2 != null ? StringsKt.trim(str2).toString() : null);
            }
            String str3 = organizationEntry.department;
            if (OrganizationEntry.hasValue(str3)) {
                builder.withValue("data5", str3 != null ? StringsKt.trim(str3).toString() : null);
            }
            String str4 = organizationEntry.jobDescription;
            if (OrganizationEntry.hasValue(str4)) {
                builder.withValue("data6", str4 != null ? StringsKt.trim(str4).toString() : null);
            }
            String str5 = organizationEntry.symbol;
            if (OrganizationEntry.hasValue(str5)) {
                builder.withValue("data7", str5 != null ? StringsKt.trim(str5).toString() : null);
            }
            String str6 = organizationEntry.phoneticName;
            if (OrganizationEntry.hasValue(str6)) {
                builder.withValue("data8", str6 != null ? StringsKt.trim(str6).toString() : null);
            }
            String str7 = organizationEntry.officeLocation;
            if (OrganizationEntry.hasValue(str7)) {
                builder.withValue("data9", str7 != null ? StringsKt.trim(str7).toString() : null);
            }
            // If hasValue rejects every field, the operation still targets the row but carries no
            // values.
            ContentProviderOperation build = builder.build();
            Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            return build;
        }
        throw new IllegalStateException("Cannot update organization without dataId in metadata");
    }
}
