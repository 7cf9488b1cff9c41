/*
 * Acts as a one-argument function object, shared through INSTANCE, that maps a PhoneEntry to a
 * delete operation. invoke casts the argument, rejects null, and passes the entry's metadata
 * through ContactsQueries to obtain the operation it returns.
 */
package app.contacts;

import app.utils.ContactsQueries;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import contact.data.PhoneEntry;

public final class DeletePhoneOperation extends FunctionReferenceImpl implements Function1 {
    public static final DeletePhoneOperation INSTANCE = new DeletePhoneOperation(1, PhoneEntry.class, "toDeleteOperation", "toDeleteOperation()Landroid/content/ContentProviderOperation;", 0);

    public DeletePhoneOperation(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-PhoneEntry argument throws ClassCastException at this cast.
        PhoneEntry p0 = (PhoneEntry) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        // requireDataId gets the metadata and the tag "phone"; deleteDataOperation turns its
        // result into the returned value.
        return ContactsQueries.deleteDataOperation(ContactsQueries.requireDataId(p0.metadata, "phone"));
    }
}
