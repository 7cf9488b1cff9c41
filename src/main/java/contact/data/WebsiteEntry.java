package contact.data;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import java.util.Objects;

import labels.Label;
import labels.LabelMapper;
import operations.ContentValueHelper;

/**
 * A website entry. Metadata is not part of equality or the hash.
 */
public final class WebsiteEntry {

    public final String url;
    public final Label label;
    public final PropertyMetadata metadata;

    public WebsiteEntry(final String url, final Label label, final PropertyMetadata metadata) {
        this.url = url;
        this.label = label;
        this.metadata = metadata;
    }

    /** The dv bits work as in the other builders. */
    public static ContentProviderOperation buildInsertOperation(WebsiteEntry website, Long rawContactID, int insertPointer, boolean isYield, int dv) {
        // Inserted under the Website MIME type; the other arguments follow
        // PhoneEntry.newInsertBuilder.
        final ContentProviderOperation.Builder builder = PhoneEntry.newInsertBuilder(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE, rawContactID, insertPointer, isYield, dv);
        builder.withValue(ContactsContract.CommonDataKinds.Website.URL, website.url);
        // website.label must be non-null; LabelMapper.resolveWebsite turns its name and custom
        // label into the type and label columns.
        ContentValueHelper.putDateValues(builder, LabelMapper.resolveWebsite(website.label.name, website.label.customLabel));
        return builder.build();
    }

    @Override public boolean equals(final Object that) {
        if (this == that) return true;
        if (!(that instanceof WebsiteEntry)) return false;
        WebsiteEntry other = (WebsiteEntry) that;
        // Metadata is ignored, so entries read from different rows can be equal.
        return Objects.equals(url, other.url) && Objects.equals(label, other.label);
    }

    @Override public int hashCode() {
        // Hashes the same fields as equals.
        return Objects.hash(url, label);
    }

    @Override public String toString() {
        return "Website(url=" + url + ", label=" + label + ", metadata=" + metadata + ')';
    }
}
