/*
 * Converts a PostalAddress into a ContentProviderOperation that deletes its contact data row. It
 * is exposed as one shared Function1 instance, so callers can map address lists to delete
 * operations.
 */
package app.contacts;

import contact.data.PostalAddress;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.utils.ContactsQueries;

public final class AddressDeleteMapper extends FunctionReferenceImpl implements Function1 {
    public static final AddressDeleteMapper INSTANCE = new AddressDeleteMapper(1, PostalAddress.class, "toDeleteOperation", "toDeleteOperation()Landroid/content/ContentProviderOperation;", 0);

    @Override
    public final Object invoke(Object obj) {
        PostalAddress p0 = (PostalAddress) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        // requireDataId takes the metadata and the "address" kind label, and deleteDataOperation
        // builds the delete from the id it returns.
        return ContactsQueries.deleteDataOperation(ContactsQueries.requireDataId(p0.metadata, "address"));
    }

    public AddressDeleteMapper(int i2, Class cls, String str, String str2, int i3) {
        super(i2, cls, str, str2, i3);
    }
}
