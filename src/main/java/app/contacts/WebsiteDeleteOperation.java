/*
 * Wraps a website entry's delete as a one-argument function: invoke rejects a null entry, gets the
 * entry's data id through requireDataId and turns it into a delete operation with
 * deleteDataOperation. WEBSITE_DELETE is the shared instance, carrying arity 1 and the
 * toDeleteOperation signature it reports.
 */
package app.contacts;

import contact.data.WebsiteEntry;
import app.utils.ContactsQueries;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class WebsiteDeleteOperation extends FunctionReferenceImpl implements Function1 {

	public static final WebsiteDeleteOperation WEBSITE_DELETE = new WebsiteDeleteOperation(1, WebsiteEntry.class, "toDeleteOperation", "toDeleteOperation()Landroid/content/ContentProviderOperation;", 0);

	public WebsiteDeleteOperation(final int arity, final Class owner, final String name, final String signature, final int flags) {
		super(arity, owner, name, signature, flags);
	}

	@Override
	public final Object invoke(final Object obj) {
		final WebsiteEntry p0 = (WebsiteEntry) obj;
		Intrinsics.checkNotNullParameter(p0, "p0");
		// The "website" label is passed along with the metadata to requireDataId.
		return ContactsQueries.deleteDataOperation(ContactsQueries.requireDataId(p0.metadata, "website"));
	}
}
