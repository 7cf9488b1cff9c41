/*
 * Builds a provider update for one website data row from a website entry: the row is selected by
 * the _id taken from the entry's metadata, data1 is set to the URL, and the label's values
 * resolved by LabelMapper are added through ContentValueHelper. WEBSITE_UPDATE is the shared
 * function instance. When the metadata, its data id, or a numeric parse of that id is missing,
 * invoke throws IllegalStateException instead of returning.
 */
package app.contacts;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;
import contact.data.PropertyMetadata;
import contact.data.WebsiteEntry;
import labels.Label;
import labels.LabelMapper;
import operations.ContentValueHelper;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.text.StringsKt;

public final class WebsiteUpdateOperation extends FunctionReferenceImpl implements Function1 {

	public static final WebsiteUpdateOperation WEBSITE_UPDATE = new WebsiteUpdateOperation(1, WebsiteEntry.class, "toUpdateOperation", "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

	public WebsiteUpdateOperation(final int arity, final Class owner, final String name, final String signature, final int flags) {
		super(arity, owner, name, signature, flags);
	}

	@Override
	public final Object invoke(final Object obj) {
		final WebsiteEntry p0 = (WebsiteEntry) obj;
		Intrinsics.checkNotNullParameter(p0, "p0");

		final Label label = p0.label;
		// The label is resolved before the id checks, so this runs even when the method ends by
		// throwing.
		final Pair contentValues = LabelMapper.resolveWebsite(label.name, label.customLabel);

		final PropertyMetadata metadata = p0.metadata;
		if (metadata != null) {
			final String dataId = metadata.dataId;
			if (dataId != null) {
				// The stored id must parse as a number before it is used in the selection
				final Long value = StringsKt.toLongOrNull(dataId);
				if (value != null) {
					// Re-rendering the parsed number normalizes the id: "0042" becomes "42", while
					// "abc" fails toLongOrNull and falls through to the exception.
					final String normalizedId = value.toString();
					final ContentProviderOperation.Builder withSelection =
							ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection("_id = ?", new String[]{normalizedId});

					Intrinsics.checkNotNullExpressionValue(withSelection, "withSelection(...)");
					withSelection.withValue("data1", p0.url);
					ContentValueHelper.putDateValues(withSelection, contentValues);
					final ContentProviderOperation build = withSelection.build();
					Intrinsics.checkNotNullExpressionValue(build, "build(...)");

					return build;
				}
			}
		}
		final String message = "Cannot update website without dataId in metadata";
		final IllegalStateException ex = new IllegalStateException(message);
		throw ex;
	}
}
