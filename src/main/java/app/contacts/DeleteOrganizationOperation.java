/*
 * Acts as a one-argument function object, shared through INSTANCE, that maps an OrganizationEntry
 * to a delete operation. invoke casts and null-checks the argument, then derives the operation
 * from the entry's metadata through ContactsQueries.
 */
package app.contacts;

import app.utils.ContactsQueries;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import contact.data.OrganizationEntry;

/**
 * The constructor arguments give Kotlin reflection the arity, owner class, referenced name and JVM
 * signature of toDeleteOperation, with flags 0.
 */
public final class DeleteOrganizationOperation extends FunctionReferenceImpl implements Function1 {
    public static final DeleteOrganizationOperation INSTANCE = new DeleteOrganizationOperation(1, OrganizationEntry.class, "toDeleteOperation", "toDeleteOperation()Landroid/content/ContentProviderOperation;", 0);

    public DeleteOrganizationOperation(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        OrganizationEntry p0 = (OrganizationEntry) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        // The tag "organization" is passed with the metadata to requireDataId, and
        // deleteDataOperation's result becomes the return value.
        return ContactsQueries.deleteDataOperation(ContactsQueries.requireDataId(p0.metadata, "organization"));
    }
}
