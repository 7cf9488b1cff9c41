/*
 * Holds one email entry (address, primary flag, label, metadata) and turns it into a
 * ContentProviderOperation that inserts a row with the email MIME type into ContactsContract.Data.
 * buildInsertOperation first maps the label through EmailLabels into a Pair. It then ties the row
 * to a raw contact, either by a known ID or by a back reference to an earlier operation in the
 * same batch. Last, it writes the address, the label pair and the primary flag, and can mark a
 * yield point. Equality and hashing use address, primary flag and label, never metadata.
 */
package contact.data;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import java.util.Objects;

import kotlin.Pair;
import labels.Label;
import labels.EmailLabels;
import operations.ContentValueHelper;
import kotlin.jvm.internal.Intrinsics;

public final class EmailData {

    public final String address;
    public final Boolean isPrimary;
    public final Label label;
    public final PropertyMetadata metadata;

    public EmailData(
        final String address,
        final Boolean isPrimary,
        final Label label,
        final PropertyMetadata metadata
    ) {
        // Only label is checked for null; buildInsertOperation later reads label.name and
        // label.customLabel, while address, isPrimary and metadata may stay null.
        Intrinsics.checkNotNullParameter(label, "label");

        this.address = address;
        this.isPrimary = isPrimary;
        this.label = label;
        this.metadata = metadata;
    }
    /**
     * dv is a bit mask of arguments to replace with defaults: 0x1 forces rawContactID to null, 0x2
     * sets insertPointer to 0 and 0x4 clears isYield. For example dv = 3 discards the passed ID
     * and pointer, so the row back-references the result of operation 0 in the batch.
     */
    public static ContentProviderOperation buildInsertOperation(EmailData emailData, Long rawContactID, int insertPointer, boolean isYield, int dv) {
        if ((dv & 0x0001) != 0) {
            rawContactID = null;
        }
        if ((dv & 0x0002) != 0) {
            insertPointer = 0;
        }
        if ((dv & 0x0004) != 0) {
            isYield = false;
        }

        Object emailLabelParam = EmailLabels.INSTANCE;
        // The label's name and custom text are mapped to a Pair here, and putDateValues later
        // applies that Pair to the builder.
        final Pair emailLabel = EmailLabels.resolve(emailData.label.name, emailData.label.customLabel);
        final ContentProviderOperation.Builder emailInsertRequest = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        Intrinsics.checkNotNullExpressionValue(emailInsertRequest, "newInsert(...)");

        // With a known ID the value is written as is; with null, applyBatch fills the column from
        // the result of the operation at index insertPointer, so that operation must come earlier
        // in the same batch.
        if (rawContactID != null) {
            emailInsertRequest.withValue(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, rawContactID);
        } else {
            emailInsertRequest.withValueBackReference(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, insertPointer);
        }
        // A yield point lets the provider commit the work done so far and briefly release its lock
        // after this operation during a long batch.
        if (isYield) {
            emailInsertRequest.withYieldAllowed(true);
        }
        final ContentProviderOperation.Builder processedEmailInsert = emailInsertRequest.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        Intrinsics.checkNotNullExpressionValue(processedEmailInsert, "withValue(...)");

        processedEmailInsert.withValue(ContactsContract.CommonDataKinds.Email.DATA, emailData.address);
        ContentValueHelper.putDateValues(processedEmailInsert, emailLabel);
        // isPrimary may be null. What that means is left to putPrimary.
        ContentValueHelper.putPrimary(processedEmailInsert, emailData.isPrimary);

        final ContentProviderOperation emailInsertOp = processedEmailInsert.build();
        Intrinsics.checkNotNullExpressionValue(emailInsertOp, "build(...)");
        return emailInsertOp;
    }

    /**
     * Metadata is left out, so two emails that differ only in metadata are equal; hashCode uses
     * the same three fields, which keeps the two methods in step.
     */
    @Override public boolean equals(final Object that) {
        if (this == that) return true;
        if (!(that instanceof EmailData)) return false;
        EmailData that$iv = (EmailData) that;
        if (!Intrinsics.areEqual(this.address, that$iv.address)) return false;
        if (!Intrinsics.areEqual(this.isPrimary, that$iv.isPrimary)) return false;
        if (!Intrinsics.areEqual(this.label, that$iv.label)) return false;
        return true;
    }

    @Override public int hashCode() {
        return Objects.hash(this.address, this.isPrimary, this.label);
    }

    @Override public String toString() {
        return "Email(address=" + this.address + ", isPrimary=" + this.isPrimary + ", label=" + this.label + ", metadata=" + this.metadata + ')';
    }
}
