/*
 * Acts as a one-argument function object, shared through INSTANCE, that turns an EventData into a
 * delete operation. invoke casts the argument, checks it is not null, and passes the entry's
 * metadata through two ContactsQueries helpers.
 */
package app.contacts;

import app.utils.ContactsQueries;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import contact.data.EventData;

public final class DeleteEventOperation extends FunctionReferenceImpl implements Function1 {
    public static final DeleteEventOperation INSTANCE = new DeleteEventOperation(1, EventData.class, "toDeleteOperation", "toDeleteOperation()Landroid/content/ContentProviderOperation;", 0);

    public DeleteEventOperation(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument that is not an EventData fails this cast with ClassCastException before the
        // null check runs.
        EventData p0 = (EventData) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        // The tag "event" goes with the metadata into requireDataId, and its result is passed
        // straight to deleteDataOperation, whose value is returned.
        return ContactsQueries.deleteDataOperation(ContactsQueries.requireDataId(p0.metadata, "event"));
    }
}
