/*
 * Maps an EmailData to a ContentProviderOperation that deletes its contact data row, through one
 * shared Function1 instance.
 */
package app.contacts;

import contact.data.EmailData;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.utils.ContactsQueries;

public final class EmailDeleteMapper extends FunctionReferenceImpl implements Function1 {
    public static final EmailDeleteMapper INSTANCE = new EmailDeleteMapper(1, EmailData.class, "toDeleteOperation", "toDeleteOperation()Landroid/content/ContentProviderOperation;", 0);

    @Override
    public final Object invoke(Object obj) {
        EmailData p0 = (EmailData) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        // The id comes from requireDataId with the "email" kind label, and deleteDataOperation
        // wraps it into the delete.
        return ContactsQueries.deleteDataOperation(ContactsQueries.requireDataId(p0.metadata, "email"));
    }

    public EmailDeleteMapper(int i2, Class cls, String str, String str2, int i3) {
        super(i2, cls, str, str2, i3);
    }
}
