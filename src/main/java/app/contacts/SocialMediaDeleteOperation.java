package app.contacts;

import contact.data.InstantMessageEntry;
import app.utils.ContactsQueries;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Function object for InstantMessageEntry.toDeleteOperation(), with arity 1 because invoke takes the
 * entry as its single argument.
 */
public final class SocialMediaDeleteOperation extends FunctionReferenceImpl implements Function1 {

	/**
	 * Shared instance, so callers need not build a new one for each mapping.
	 */
	public static final SocialMediaDeleteOperation SOCIAL_MEDIA_DELETE = new SocialMediaDeleteOperation(1, InstantMessageEntry.class, "toDeleteOperation", "toDeleteOperation()Landroid/content/ContentProviderOperation;", 0);

	public SocialMediaDeleteOperation(final int arity, final Class owner, final String name, final String signature, final int flags) {
		super(arity, owner, name, signature, flags);
	}

	@Override
	public final Object invoke(final Object obj) {
		final InstantMessageEntry p0 = (InstantMessageEntry) obj;
		Intrinsics.checkNotNullParameter(p0, "p0");
		// The delete is keyed on the id returned by requireDataId, in the same way as the
		// website delete.
		return ContactsQueries.deleteDataOperation(ContactsQueries.requireDataId(p0.metadata, "social media"));
	}
}
