package contact.data;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import java.util.Objects;

import labels.Label;
import labels.RelationLabels;
import operations.ContentValueHelper;

/**
 * A relation entry. Metadata is not part of equality or the hash.
 */
public final class RelationEntry {

    public final String name;
    public final Label label;
    public final PropertyMetadata metadata;

    public RelationEntry(final String name, final Label label, final PropertyMetadata metadata) {
        this.name = name;
        this.label = label;
        this.metadata = metadata;
    }

    /** The dv bits work as in the other builders. */
    public static ContentProviderOperation buildInsertOperation(RelationEntry relation, Long rawContactID, int insertPointer, boolean isYield, int dv) {
        // Inserted under the Relation MIME type; the other arguments follow
        // PhoneEntry.newInsertBuilder.
        final ContentProviderOperation.Builder builder = PhoneEntry.newInsertBuilder(ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE, rawContactID, insertPointer, isYield, dv);
        builder.withValue(ContactsContract.CommonDataKinds.Relation.NAME, relation.name);
        // relation.label must be non-null; its name and custom label become the type and label
        // columns.
        ContentValueHelper.putDateValues(builder, RelationLabels.INSTANCE.toTypeAndLabel(relation.label.name, relation.label.customLabel));
        return builder.build();
    }

    @Override public boolean equals(final Object that) {
        if (this == that) return true;
        if (!(that instanceof RelationEntry)) return false;
        RelationEntry other = (RelationEntry) that;
        // Metadata is ignored, so entries read from different rows can be equal.
        return Objects.equals(name, other.name) && Objects.equals(label, other.label);
    }

    @Override public int hashCode() {
        // Hashes the same fields as equals.
        return Objects.hash(name, label);
    }

    @Override public String toString() {
        return "Relation(name=" + name + ", label=" + label + ", metadata=" + metadata + ')';
    }
}
