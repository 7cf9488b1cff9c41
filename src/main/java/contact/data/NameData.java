/*
 * Holds a contact's structured name parts, a nickname and metadata, and builds two separate
 * inserts into ContactsContract.Data: one StructuredName row and one Nickname row.
 * buildNameOperation runs each part through normalizeValue and sets a column only when the trimmed
 * part is non-empty, so blank parts leave their columns out. buildNicknameOperation needs a
 * non-null nickname and writes it trimmed. Both tie the row to a raw contact by ID or by a back
 * reference within the batch. Equality and hashing cover the nine text fields, not metadata.
 */
package contact.data;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NameData {

    /**
     * Each of these name parts may be null; buildNameOperation treats null and whitespace-only
     * values alike and leaves those columns out.
     */
    public final String first;
    public final String middle;
    public final String last;
    public final String prefix;
    public final String suffix;
    public final String phoneticFirst;
    public final String phoneticMiddle;
    public final String phoneticLast;
    /**
     * The nickname is not written by buildNameOperation; it has its own row, built by
     * buildNicknameOperation.
     */
    public final String nickname;
    public final PropertyMetadata metadata;

    /**
     * Every field starts null; buildNameOperation on such an object yields a row holding only the
     * raw contact link and the MIME type.
     */
    public NameData() {
        this(null, null, null, null, null, null, null, null, null, null);
    }
    public NameData(
        final String first,
        final String middle,
        final String last,
        final String prefix,
        final String suffix,
        final String phoneticFirst,
        final String phoneticMiddle,
        final String phoneticLast,
        final String nickname,
        final PropertyMetadata metadata
    ) {
        this.first = first;
        this.middle = middle;
        this.last = last;
        this.prefix = prefix;
        this.suffix = suffix;
        this.phoneticFirst = phoneticFirst;
        this.phoneticMiddle = phoneticMiddle;
        this.phoneticLast = phoneticLast;
        this.nickname = nickname;
        this.metadata = metadata;
    }
    /**
     * Returns the trimmed text, or null for null, empty or whitespace-only input. For example "
     * Ann " gives "Ann" and "   " gives null.
     */
    public static String normalizeValue(String value) {
        if (value != null) {
            final String trimmedValue = StringsKt.trim(value).toString();
            // A value that trims down to length 0 falls through to the null return, so callers get
            // one signal for "nothing to store".
            if (trimmedValue != null && trimmedValue.length() > 0) {
                return trimmedValue;
            }
        }

        return null;
    }

    /**
     * Unlike the static builders of the other data classes, this takes no default mask; all three
     * arguments are used as passed.
     */
    public final ContentProviderOperation buildNameOperation(
        Long rawContactID,
        int insertPointer,
        boolean isYield
    ) {
        final ContentProviderOperation.Builder nameInsertRequest = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        Intrinsics.checkNotNullExpressionValue(nameInsertRequest, "newInsert(...)");

        // A null rawContactID links the row to the result of the operation at index insertPointer
        // earlier in the same batch.
        if (rawContactID != null) {
            nameInsertRequest.withValue(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactID);
        } else {
            nameInsertRequest.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, insertPointer);
        }
        // A yield point lets the provider commit and release its lock after this operation in a
        // long batch.
        if (isYield) {
            nameInsertRequest.withYieldAllowed(true);
        }
        final ContentProviderOperation.Builder processedNameInsertRequest = nameInsertRequest.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        Intrinsics.checkNotNullExpressionValue(processedNameInsertRequest, "withValue(...)");

        // Each part is added only when normalizeValue returns text, so absent parts stay out of
        // the values instead of being stored as null or empty strings.
        String processedValue = normalizeValue(this.first);
        if (processedValue != null) {
            processedNameInsertRequest.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, processedValue);
        }
        processedValue = normalizeValue(this.middle);
        if (processedValue != null) {
            processedNameInsertRequest.withValue(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, processedValue);
        }
        processedValue = normalizeValue(this.last);
        if (processedValue != null) {
            processedNameInsertRequest.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, processedValue);
        }

        processedValue = normalizeValue(this.prefix);
        if (processedValue != null) {
            processedNameInsertRequest.withValue(ContactsContract.CommonDataKinds.StructuredName.PREFIX, processedValue);
        }

        processedValue = normalizeValue(this.suffix);
        if (processedValue != null) {
            processedNameInsertRequest.withValue(ContactsContract.CommonDataKinds.StructuredName.SUFFIX, processedValue);
        }

        // The phonetic parts follow the same trim-and-skip rule as the written parts above.
        processedValue = normalizeValue(this.phoneticFirst);
        if (processedValue != null) {
            processedNameInsertRequest.withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME, processedValue);
        }
        processedValue = normalizeValue(this.phoneticMiddle);
        if (processedValue != null) {
            processedNameInsertRequest.withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME, processedValue);
        }
        processedValue = normalizeValue(this.phoneticLast);
        if (processedValue != null) {
            processedNameInsertRequest.withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME, processedValue);
        }

        // The nickname field is not part of this row, even when it is set.
        final ContentProviderOperation nameInsertOp = processedNameInsertRequest.build();
        Intrinsics.checkNotNullExpressionValue(nameInsertOp, "build(...)");
        return nameInsertOp;
    }

    /**
     * Precondition: nickname must be non-null, or Intrinsics.checkNotNull throws a
     * NullPointerException.
     */
    public final ContentProviderOperation buildNicknameOperation(
        Long rawContactID,
        int insertPointer,
        boolean isYield
    ) {
        final String nickname = this.nickname;
        Intrinsics.checkNotNull(nickname);
        // Unlike buildNameOperation, there is no emptiness check here: a whitespace-only nickname
        // is trimmed and stored as an empty string.
        String nicknameInput = StringsKt.trim(nickname).toString();

        final ContentProviderOperation.Builder nameInsertRequest = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        Intrinsics.checkNotNullExpressionValue(nameInsertRequest, "newInsert(...)");

        // The raw contact link works as in buildNameOperation: a direct ID, or a back reference to
        // operation insertPointer.
        if (rawContactID != null) {
            nameInsertRequest.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactID);
        } else {
            nameInsertRequest.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, insertPointer);
        }
        if (isYield) {
            nameInsertRequest.withYieldAllowed(true);
        }
        final ContentProviderOperation.Builder processedNameInsertRequest = nameInsertRequest.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
        Intrinsics.checkNotNullExpressionValue(processedNameInsertRequest, "withValue(...)");

        processedNameInsertRequest.withValue(ContactsContract.CommonDataKinds.Nickname.NAME, nicknameInput);

        final ContentProviderOperation nickInsertOp = processedNameInsertRequest.build();
        Intrinsics.checkNotNullExpressionValue(nickInsertOp, "build(...)");
        return nickInsertOp;
    }

    /**
     * All nine text fields, nickname included, take part in equality; metadata does not, and
     * hashCode hashes the same nine fields.
     */
    @Override public boolean equals(final Object that) {
        if (this == that) return true;
        if (!(that instanceof NameData)) return false;
        NameData that$iv = (NameData) that;
        if (!Intrinsics.areEqual(this.first, that$iv.first)) return false;
        if (!Intrinsics.areEqual(this.middle, that$iv.middle)) return false;
        if (!Intrinsics.areEqual(this.last, that$iv.last)) return false;
        if (!Intrinsics.areEqual(this.prefix, that$iv.prefix)) return false;
        if (!Intrinsics.areEqual(this.suffix, that$iv.suffix)) return false;
        if (!Intrinsics.areEqual(this.phoneticFirst, that$iv.phoneticFirst)) return false;
        if (!Intrinsics.areEqual(this.phoneticMiddle, that$iv.phoneticMiddle)) return false;
        if (!Intrinsics.areEqual(this.phoneticLast, that$iv.phoneticLast)) return false;
        if (!Intrinsics.areEqual(this.nickname, that$iv.nickname)) return false;
        return true;
    }

    @Override public int hashCode() {
        return Objects.hash(this.first, this.middle, this.last, this.prefix, this.suffix, this.phoneticFirst, this.phoneticMiddle, this.phoneticLast, this.nickname);
    }

    @Override public String toString() {
        return "Name(first=" + this.first + ", middle=" + this.middle + ", last=" + this.last + ", prefix=" + this.prefix + ", suffix=" + this.suffix + ", phoneticFirst=" + this.phoneticFirst + ", phoneticMiddle=" + this.phoneticMiddle + ", phoneticLast=" + this.phoneticLast + ", nickname=" + this.nickname + ", metadata=" + this.metadata + ')';
    }
}
