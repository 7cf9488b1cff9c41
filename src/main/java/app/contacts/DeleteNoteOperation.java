/*
 * Acts as a one-argument function object, shared through INSTANCE, that maps a NoteData to a
 * delete operation. invoke casts the argument, rejects null, and hands the note's metadata to
 * ContactsQueries to get the operation it returns.
 */
package app.contacts;

import app.utils.ContactsQueries;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import contact.data.NoteData;

public final class DeleteNoteOperation extends FunctionReferenceImpl implements Function1 {
    public static final DeleteNoteOperation INSTANCE = new DeleteNoteOperation(1, NoteData.class, "toDeleteOperation", "toDeleteOperation()Landroid/content/ContentProviderOperation;", 0);

    public DeleteNoteOperation(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        // Passing anything other than a NoteData throws ClassCastException here.
        NoteData p0 = (NoteData) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        // requireDataId receives the metadata together with the tag "note"; its result feeds
        // deleteDataOperation.
        return ContactsQueries.deleteDataOperation(ContactsQueries.requireDataId(p0.metadata, "note"));
    }
}
