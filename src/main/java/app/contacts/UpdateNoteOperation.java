package app.contacts;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import contact.data.PropertyMetadata;
import contact.data.NoteData;

/**
 * Builds an update for one existing note row in the contacts Data table, exposed as a function
 * object through INSTANCE. invoke reads the data id from the note's metadata and parses it as a
 * whole number. A valid id gives an operation that selects that row by _id and sets data1 to the
 * note text; otherwise IllegalStateException is thrown.
 */
public final class UpdateNoteOperation extends FunctionReferenceImpl implements Function1 {
    public static final UpdateNoteOperation INSTANCE = new UpdateNoteOperation(1, NoteData.class, "toUpdateOperation", "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

    public UpdateNoteOperation(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        String dataId;
        NoteData p0 = (NoteData) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        NoteData noteData = p0;
        Long l = null;
        PropertyMetadata it = noteData.metadata;
        String checkedId = null;
        // Parsing and printing back normalizes the id: "007" becomes 7 and is bound as "7", while
        // an empty or non-numeric dataId, like missing metadata, gives null.
        Long key = (it == null || (dataId = it.dataId) == null || (l = StringsKt.toLongOrNull(dataId)) == null) ? null : l;
        if (key != null) {
            checkedId = key.toString();
        }
        if (checkedId != null) {
            ContentProviderOperation.Builder with = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection("_id = ?", new String[]{checkedId});
            Intrinsics.checkNotNullExpressionValue(with, "withSelection(...)");
            ContentProviderOperation.Builder builder = with;
            // Only data1 is set, so the row's other columns keep their stored values.
            builder.withValue("data1", noteData.note);
            ContentProviderOperation build = builder.build();
            Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            return build;
        }
        throw new IllegalStateException("Cannot update note without dataId in metadata");
    }
}
