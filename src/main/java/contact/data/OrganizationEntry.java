package contact.data;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import java.util.Objects;

import kotlin.text.StringsKt;

/**
 * An organization entry: value1 company, value4 title, value5 department, value6 job description,
 * value7 symbol, value8 phonetic name, value9 office location (the data column numbers).
 * Metadata is not part of equality or the hash.
 */
public final class OrganizationEntry {

    public final String value1;
    public final String value4;
    public final String value5;
    public final String value6;
    public final String value7;
    public final String value8;
    public final String value9;
    public final PropertyMetadata metadata;

    public OrganizationEntry(final String value1, final String value4, final String value5, final String value6,
                             final String value7, final String value8, final String value9, final PropertyMetadata metadata) {
        this.value1 = value1;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
        this.value8 = value8;
        this.value9 = value9;
        this.metadata = metadata;
    }

    /** True when the value is non-null and not blank. */
    public static boolean hasValue(final String value) {
        return util.ContactFieldMapper.hasText(value);
    }

    /** The dv bits work as in the other builders; only fields with a value are written, trimmed. */
    public static ContentProviderOperation buildInsertOperation(OrganizationEntry org, Long rawContactID, int insertPointer, boolean isYield, int dv) {
        final ContentProviderOperation.Builder builder = PhoneEntry.newInsertBuilder(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, rawContactID, insertPointer, isYield, dv);
        final String[] values = {org.value1, null, null, org.value4, org.value5, org.value6, org.value7, org.value8, org.value9};
        for (int i = 0; i < values.length; i++) {
            if (hasValue(values[i])) {
                builder.withValue("data" + (i + 1), StringsKt.trim(values[i]).toString());
            }
        }
        return builder.build();
    }

    @Override public boolean equals(final Object that) {
        if (this == that) return true;
        if (!(that instanceof OrganizationEntry)) return false;
        OrganizationEntry other = (OrganizationEntry) that;
        return Objects.equals(value1, other.value1) && Objects.equals(value4, other.value4) && Objects.equals(value5, other.value5)
            && Objects.equals(value6, other.value6) && Objects.equals(value7, other.value7) && Objects.equals(value8, other.value8)
            && Objects.equals(value9, other.value9);
    }

    @Override public int hashCode() {
        return Objects.hash(value1, value4, value5, value6, value7, value8, value9);
    }

    @Override public String toString() {
        return "Organization(company=" + value1 + ", title=" + value4 + ", department=" + value5 + ", jobDescription=" + value6
            + ", symbol=" + value7 + ", phoneticName=" + value8 + ", officeLocation=" + value9 + ", metadata=" + metadata + ')';
    }
}
