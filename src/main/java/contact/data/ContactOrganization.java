package contact.data;

/**
 * The row ids of one property: the Data row id and its raw contact id, as decimal strings.
 */
public class ContactOrganization {

    public final String dataId;
    public final String rawContactId;

    public ContactOrganization(final String dataId, final String rawContactId) {
        this.dataId = dataId;
        this.rawContactId = rawContactId;
    }

    @Override public String toString() {
        return "PropertyMetadata(dataId=" + this.dataId + ", rawContactId=" + this.rawContactId + ')';
    }
}
