/*
 * Holds a contact event date (optional year, month, day) with a label and metadata, and builds one
 * insert into ContactsContract.Data with the Event MIME type. The date goes into START_DATE as
 * text produced by formatDate, which writes a full year-month-day form or a year-less form. The
 * label is mapped through EventLabels to a Pair that ContentValueHelper.putDateValues applies.
 * Equality and hashing ignore metadata.
 */
package contact.data;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import java.util.Arrays;
import java.util.Objects;

import kotlin.Pair;
import labels.Label;
import labels.EventLabels;
import operations.ContentValueHelper;
import kotlin.jvm.internal.Intrinsics;

public final class EventData {

    /**
     * A null year means the date has no year; formatDate then writes only the month and day.
     */
    public final Integer year;
    /**
     * month and day are written as given with two-digit padding; nothing here checks their range.
     */
    public final int month;
    public final int day;
    public final Label label;
    public final PropertyMetadata metadata;

    public EventData(
        final Integer year,
        final int month,
        final int day,
        final Label label,
        final PropertyMetadata metadata
    ) {
        // label must be non-null because buildInsertOperation reads its name and customLabel.
        Intrinsics.checkNotNullParameter(label, "label");

        this.year = year;
        this.month = month;
        this.day = day;
        this.label = label;
        this.metadata = metadata;
    }
    public static ContentProviderOperation buildInsertOperation(
        EventData event,
        Long rawContactID,
        int insertPointer,
        boolean isYield,
        int dv
    ) {
        // Bit mask of defaults: 0x1 nulls rawContactID, 0x2 zeroes insertPointer and 0x4 clears
        // isYield, so dv = 1 makes the row back-reference the operation at insertPointer.
        if ((dv & 0x0001) != 0) {
            rawContactID = null;
        }
        if ((dv & 0x0002) != 0) {
            insertPointer = 0;
        }
        if ((dv & 0x0004) != 0) {
            isYield = false;
        }

        Object dateLabelParam = EventLabels.INSTANCE;
        final Pair dateLabel = EventLabels.resolve(event.label.name, event.label.customLabel);
        final ContentProviderOperation.Builder dobInsertRequest = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        Intrinsics.checkNotNullExpressionValue(dobInsertRequest, "newInsert(...)");

        // A null ID links the row through a back reference to the result of an earlier operation
        // at index insertPointer in the same batch.
        if (rawContactID != null) {
            dobInsertRequest.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactID);
        } else {
            dobInsertRequest.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, insertPointer);
        }
        if (isYield) {
            dobInsertRequest.withYieldAllowed(true);
        }
        final ContentProviderOperation.Builder processedDobInsert = dobInsertRequest.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
        Intrinsics.checkNotNullExpressionValue(processedDobInsert, "withValue(...)");

        // START_DATE holds the text from formatDate, not a timestamp, and the label pair is
        // applied after it.
        processedDobInsert.withValue(ContactsContract.CommonDataKinds.Event.START_DATE, event.formatDate());
        ContentValueHelper.putDateValues(processedDobInsert, dateLabel);

        final ContentProviderOperation dobInsertOp = processedDobInsert.build();
        Intrinsics.checkNotNullExpressionValue(dobInsertOp, "build(...)");
        return dobInsertOp;
    }

    /**
     * Example: year 1990, month 7, day 4 gives "1990-07-04"; with year null the same date gives
     * "--07-04".
     */
    public final String formatDate() {
        String formattedDate;
        final int dateValue = this.day;
        final int monthValue = this.month;
        final Integer yearValue = this.year;

        if (yearValue != null) {
            // %04d pads the year to four digits, so year 95 becomes "0095"; a year above 9999 is
            // printed in full.
            formattedDate = String.format("%04d-%02d-%02d", Arrays.copyOf(new Object[]{yearValue, Integer.valueOf(monthValue), Integer.valueOf(dateValue)}, 3));
        } else {
            formattedDate = String.format("--%02d-%02d", Arrays.copyOf(new Object[]{Integer.valueOf(monthValue), Integer.valueOf(dateValue)}, 2));
        }

        return formattedDate;
    }

    /**
     * year, month, day and label decide equality; metadata is ignored, matching hashCode.
     */
    @Override public boolean equals(final Object that) {
        if (this == that) return true;
        if (!(that instanceof EventData)) return false;
        EventData that$iv = (EventData) that;
        if (!Intrinsics.areEqual(this.year, that$iv.year)) return false;
        if (this.month != that$iv.month) return false;
        if (this.day != that$iv.day) return false;
        if (!Intrinsics.areEqual(this.label, that$iv.label)) return false;
        return true;
    }

    @Override public int hashCode() {
        return Objects.hash(this.year, Integer.valueOf(this.month), Integer.valueOf(this.day), this.label);
    }

    @Override public String toString() {
        return "Event(year=" + this.year + ", month=" + this.month + ", day=" + this.day + ", label=" + this.label + ", metadata=" + this.metadata + ')';
    }
}
