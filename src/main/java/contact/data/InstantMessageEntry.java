package contact.data;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import java.util.Objects;

import labels.Label;
import labels.SocialMediaLabels;
import kotlin.Pair;

/**
 * A social media (instant messaging) entry. Metadata is not part of equality or the hash.
 */
public final class InstantMessageEntry {

    public final String value;
    public final Label label;
    public final PropertyMetadata metadata;

    public InstantMessageEntry(final String value, final Label label, final PropertyMetadata metadata) {
        this.value = value;
        this.label = label;
        this.metadata = metadata;
    }

    /** The dv bits work as in the other builders; data5 takes the protocol, data6 the custom protocol. */
    public static ContentProviderOperation buildInsertOperation(InstantMessageEntry entry, Long rawContactID, int insertPointer, boolean isYield, int dv) {
        // Rows attach to the raw contact or to a back-reference, as newInsertBuilder decides from
        // dv.
        final ContentProviderOperation.Builder builder = PhoneEntry.newInsertBuilder(ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE, rawContactID, insertPointer, isYield, dv);
        // entry.label must be non-null; its name and custom label become the protocol and custom
        // protocol pair.
        final Pair values = SocialMediaLabels.INSTANCE.toTypeAndLabel(entry.label.name, entry.label.customLabel);
        builder.withValue(ContactsContract.CommonDataKinds.Im.DATA, entry.value);
        builder.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, values.getFirst());
        builder.withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, values.getSecond());
        return builder.build();
    }

    @Override public boolean equals(final Object that) {
        if (this == that) return true;
        if (!(that instanceof InstantMessageEntry)) return false;
        InstantMessageEntry other = (InstantMessageEntry) that;
        // Entries from different rows compare equal when value and label match.
        return Objects.equals(value, other.value) && Objects.equals(label, other.label);
    }

    @Override public int hashCode() {
        // Hashes the same fields as equals, keeping sets and maps consistent.
        return Objects.hash(value, label);
    }

    @Override public String toString() {
        return "SocialMedia(username=" + value + ", label=" + label + ", metadata=" + metadata + ')';
    }
}
