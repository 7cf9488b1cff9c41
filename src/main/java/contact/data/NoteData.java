/*
 * Wraps note text with metadata and builds one insert into ContactsContract.Data with the Note
 * MIME type. The note is stored as given, with no trimming or emptiness check. Equality and
 * hashing depend only on the note text.
 */
package contact.data;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class NoteData {

    public final String note;
    public final PropertyMetadata metadata;

    /**
     * metadata comes first and may be null; note must be non-null or the check throws.
     */
    public NoteData(final PropertyMetadata metadata, final String note) {
        Intrinsics.checkNotNullParameter(note, "note");

        this.note = note;
        this.metadata = metadata;
    }

    /**
     * dv is a default mask: 0x1 nulls rawContactID, 0x2 sets insertPointer to 0, 0x4 clears
     * isYield; for example dv = 6 keeps the given ID but uses pointer 0 and no yield point.
     */
    public static ContentProviderOperation buildNoteOperation(
        NoteData noteData,
        Long rawContactID,
        int insertPointer,
        boolean isYield,
        int dv
    ) {
        if ((dv & 0x0001) != 0) {
            rawContactID = null;
        }
        if ((dv & 0x0002) != 0) {
            insertPointer = 0;
        }
        if ((dv & 0x0004) != 0) {
            isYield = false;
        }

        final ContentProviderOperation.Builder noteInsertRequest = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        Intrinsics.checkNotNullExpressionValue(noteInsertRequest, "newInsert(...)");

        // A null ID links the row through a back reference to the result of the operation at index
        // insertPointer earlier in the batch.
        if (rawContactID != null) {
            noteInsertRequest.withValue(ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID, rawContactID);
        } else {
            noteInsertRequest.withValueBackReference(ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID, insertPointer);
        }
        if (isYield) {
            noteInsertRequest.withYieldAllowed(true);
        }
        final ContentProviderOperation.Builder processedNoteInsertRequest = noteInsertRequest.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
        Intrinsics.checkNotNullExpressionValue(processedNoteInsertRequest, "withValue(...)");

        // The text is stored unchanged, so leading and trailing whitespace are kept.
        processedNoteInsertRequest.withValue(ContactsContract.CommonDataKinds.Note.NOTE, noteData.note);

        final ContentProviderOperation noteInsertOp = processedNoteInsertRequest.build();
        Intrinsics.checkNotNullExpressionValue(noteInsertOp, "build(...)");
        return noteInsertOp;
    }

    /**
     * Only the note text is compared; two notes with different metadata but the same text are
     * equal.
     */
    @Override public boolean equals(final Object that) {
        if (this == that) return true;
        if (!(that instanceof NoteData)) return false;
        String that$iv = ((NoteData) that).note;
        if (!Intrinsics.areEqual(this.note, that$iv)) return false;
        return true;
    }

    @Override public int hashCode() {
        return Objects.hash(this.note);
    }

    @Override public String toString() {
        return "Note(note=" + this.note + ", metadata=" + this.metadata + ')';
    }
}
