/*
 * Acts as a one-argument function object, shared through INSTANCE, that maps a RelationEntry to a
 * delete operation. invoke casts and null-checks the argument, then sends the entry's metadata
 * through two ContactsQueries calls whose final result is returned.
 */
package app.contacts;

import app.utils.ContactsQueries;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import contact.data.RelationEntry;

public final class DeleteRelationOperation extends FunctionReferenceImpl implements Function1 {
    public static final DeleteRelationOperation INSTANCE = new DeleteRelationOperation(1, RelationEntry.class, "toDeleteOperation", "toDeleteOperation()Landroid/content/ContentProviderOperation;", 0);

    public DeleteRelationOperation(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        // Anything other than a RelationEntry fails here with ClassCastException.
        RelationEntry p0 = (RelationEntry) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        // The metadata and the tag "relation" go to requireDataId, and deleteDataOperation builds
        // the returned value from its result.
        return ContactsQueries.deleteDataOperation(ContactsQueries.requireDataId(p0.metadata, "relation"));
    }
}
