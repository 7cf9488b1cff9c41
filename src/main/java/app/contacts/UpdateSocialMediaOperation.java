package app.contacts;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import contact.data.PropertyMetadata;
import contact.data.InstantMessageEntry;
import labels.Label;
import labels.SocialMediaLabels;
import kotlin.Pair;

/**
 * Builds an update for one existing instant-message row in the contacts Data table, exposed as a
 * function object through INSTANCE. invoke converts the entry's label into a Pair with
 * SocialMediaLabels, then parses the data id from the metadata. A valid id yields an operation
 * that selects the row by _id and sets data1 to the entry's value, with data5 and data6 taken from
 * the Pair. A missing or non-numeric id throws IllegalStateException.
 */
public final class UpdateSocialMediaOperation extends FunctionReferenceImpl implements Function1 {
    public static final UpdateSocialMediaOperation INSTANCE = new UpdateSocialMediaOperation(1, InstantMessageEntry.class, "toUpdateOperation", "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

    public UpdateSocialMediaOperation(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        String dataId;
        InstantMessageEntry p0 = (InstantMessageEntry) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        InstantMessageEntry instantMessageEntry = p0;
        SocialMediaLabels socialMediaLabels = SocialMediaLabels.INSTANCE;
        Label label = instantMessageEntry.label;
        // The label parts are converted with the social media helper; only first and second of
        // the result are used.
        Pair values = socialMediaLabels.toTypeAndLabel(label.name, instantMessageEntry.label.customLabel);
        Long l = null;
        PropertyMetadata it = instantMessageEntry.metadata;
        String checkedId = null;
        // Null metadata, a null dataId, or text such as "id7" gives null and leads to the
        // exception below; "7" is bound as "7".
        Long key = (it == null || (dataId = it.dataId) == null || (l = StringsKt.toLongOrNull(dataId)) == null) ? null : l;
        if (key != null) {
            checkedId = key.toString();
        }
        if (checkedId != null) {
            // The id is passed as a selection argument for the ? placeholder, not joined into the
            // selection text.
            ContentProviderOperation.Builder with = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection("_id = ?", new String[]{checkedId});
            Intrinsics.checkNotNullExpressionValue(with, "withSelection(...)");
            ContentProviderOperation.Builder builder = with;
            builder.withValue("data1", instantMessageEntry.value);
            // Unlike the other update functions, this one writes the Pair's two values straight
            // into data5 and data6 rather than through ContentValueHelper.
            builder.withValue("data5", values.getFirst());
            builder.withValue("data6", values.getSecond());
            ContentProviderOperation build = builder.build();
            Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            return build;
        }
        // This is reached only when the id could not be parsed, and by then the label has already
        // been converted.
        throw new IllegalStateException("Cannot update social media without dataId in metadata");
    }
}
