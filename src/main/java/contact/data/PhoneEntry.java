package contact.data;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import java.util.Objects;

import labels.Label;
import labels.PhoneLabels;
import operations.ContentValueHelper;

/**
 * A phone entry; type is its primary flag. Metadata is not part of equality or the hash.
 */
public final class PhoneEntry {

    public final String number;
    public final String normalizedNumber;
    public final Label label;
    public final Boolean type;
    public final PropertyMetadata metadata;

    public PhoneEntry(final String number, final String normalizedNumber, final Label label, final Boolean type, final PropertyMetadata metadata) {
        this.number = number;
        this.normalizedNumber = normalizedNumber;
        this.label = label;
        this.type = type;
        this.metadata = metadata;
    }

    /** The dv bits: 0x1 clears the ID, 0x2 zeroes the back-reference index, 0x4 disables yield. */
    public static ContentProviderOperation buildInsertOperation(PhoneEntry phone, Long rawContactID, int insertPointer, boolean isYield, int dv) {
        // Inserted under the Phone MIME type; dv, rawContactID, insertPointer and isYield are
        // handled in newInsertBuilder.
        final ContentProviderOperation.Builder builder = newInsertBuilder(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, rawContactID, insertPointer, isYield, dv);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.number);
        // phone.label must be non-null; its name and custom label become the pair putDateValues
        // writes.
        ContentValueHelper.putDateValues(builder, PhoneLabels.INSTANCE.toTypeAndLabel(phone.label.name, phone.label.customLabel));
        ContentValueHelper.putPrimary(builder, phone.type);
        return builder.build();
    }

    /** Starts a Data insert: raw contact id, or a back-reference to the insert at insertPointer; yield; MIMETYPE. */
    static ContentProviderOperation.Builder newInsertBuilder(String mimeType, Long rawContactID, int insertPointer, boolean isYield, int dv) {
        // Bit 0x1 forces the back-reference path even when an id is given.
        if ((dv & 0x0001) != 0) {
            rawContactID = null;
        }
        if ((dv & 0x0002) != 0) {
            // Bit 0x2 makes the back-reference point at operation 0, the first in the batch.
            insertPointer = 0;
        }
        if ((dv & 0x0004) != 0) {
            isYield = false;
        }
        final ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        // With an id the row joins an existing raw contact; without one, RAW_CONTACT_ID comes from
        // the result of operation insertPointer in the same batch. For example, dv 3 with id 42
        // and pointer 5 references operation 0.
        if (rawContactID != null) {
            builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactID);
        } else {
            builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, insertPointer);
        }
        // A yield point lets the provider commit and yield between operations of a long batch; it
        // is set only when asked for.
        if (isYield) {
            builder.withYieldAllowed(true);
        }
        return builder.withValue(ContactsContract.Data.MIMETYPE, mimeType);
    }

    @Override public boolean equals(final Object that) {
        if (this == that) return true;
        if (!(that instanceof PhoneEntry)) return false;
        PhoneEntry other = (PhoneEntry) that;
        // normalizedNumber and the primary flag count, so the same number with another flag is a
        // different entry.
        return Objects.equals(number, other.number) && Objects.equals(normalizedNumber, other.normalizedNumber)
            && Objects.equals(label, other.label) && Objects.equals(type, other.type);
    }

    @Override public int hashCode() {
        return Objects.hash(number, normalizedNumber, label, type);
    }

    @Override public String toString() {
        return "Phone(number=" + number + ", normalizedNumber=" + normalizedNumber + ", label=" + label + ", isPrimary=" + type + ", metadata=" + metadata + ')';
    }
}
