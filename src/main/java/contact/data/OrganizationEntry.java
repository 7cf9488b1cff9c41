package contact.data;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import java.util.Objects;

import kotlin.text.StringsKt;

/**
 * An organization entry: company in data1; title, department, jobDescription, symbol, phoneticName and
 * officeLocation in data4 to data9.
 * Metadata is not part of equality or the hash.
 */
public final class OrganizationEntry {

    public final String company;
    public final String title;
    public final String department;
    public final String jobDescription;
    public final String symbol;
    public final String phoneticName;
    public final String officeLocation;
    public final PropertyMetadata metadata;

    public OrganizationEntry(final String company, final String title, final String department,
                             final String jobDescription, final String symbol, final String phoneticName,
                             final String officeLocation, final PropertyMetadata metadata) {
        this.company = company;
        this.title = title;
        this.department = department;
        this.jobDescription = jobDescription;
        this.symbol = symbol;
        this.phoneticName = phoneticName;
        this.officeLocation = officeLocation;
        this.metadata = metadata;
    }

    /** True when the value is non-null and not blank. */
    public static boolean hasValue(final String value) {
        return util.ContactFieldMapper.hasText(value);
    }

    /** The dv bits work as in the other builders; only fields with a value are written, trimmed. */
    public static ContentProviderOperation buildInsertOperation(OrganizationEntry org, Long rawContactID, int insertPointer, boolean isYield, int dv) {
        // Rows attach to the raw contact or to a back-reference, as newInsertBuilder decides from
        // dv.
        final ContentProviderOperation.Builder builder = PhoneEntry.newInsertBuilder(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, rawContactID, insertPointer, isYield, dv);
        // Slot i goes to column data(i+1); the two nulls leave data2 and data3 unwritten. For
        // example, title at index 3 is data4 and department at index 4 is data5.
        final String[] values = {org.company, null, null, org.title, org.department, org.jobDescription, org.symbol,
            org.phoneticName, org.officeLocation};
        for (int i = 0; i < values.length; i++) {
            // Null or blank fields are skipped, leaving the column unset rather than empty.
            if (hasValue(values[i])) {
                // For example, "  Acme " is stored as "Acme".
                builder.withValue("data" + (i + 1), StringsKt.trim(values[i]).toString());
            }
        }
        return builder.build();
    }

    @Override public boolean equals(final Object that) {
        if (this == that) return true;
        if (!(that instanceof OrganizationEntry)) return false;
        OrganizationEntry other = (OrganizationEntry) that;
        // Compared untrimmed, so entries that differ only in surrounding spaces are unequal though
        // they write the same row.
        return Objects.equals(company, other.company) && Objects.equals(title, other.title)
            && Objects.equals(department, other.department) && Objects.equals(jobDescription, other.jobDescription)
            && Objects.equals(symbol, other.symbol) && Objects.equals(phoneticName, other.phoneticName)
            && Objects.equals(officeLocation, other.officeLocation);
    }

    @Override public int hashCode() {
        // Hashes the same fields as equals; metadata is left out of both.
        return Objects.hash(company, title, department, jobDescription, symbol, phoneticName, officeLocation);
    }

    @Override public String toString() {
        return "Organization(company=" + company + ", title=" + title + ", department=" + department
            + ", jobDescription=" + jobDescription + ", symbol=" + symbol + ", phoneticName=" + phoneticName
            + ", officeLocation=" + officeLocation + ", metadata=" + metadata + ')';
    }
}
