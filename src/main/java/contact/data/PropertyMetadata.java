package contact.data;

/**
 * The metadata held by every decoded or read property entry: the Data row id and its raw contact id,
 * as decimal strings.
 */
public final class PropertyMetadata {

    public final String dataId;
    public final String rawContactId;

    /**
     * Either id is null when the decoded map lacks its key.
     */
    public PropertyMetadata(final String dataId, final String rawContactId) {
        this.dataId = dataId;
        this.rawContactId = rawContactId;
    }

    @Override public String toString() {
        return "PropertyMetadata(dataId=" + this.dataId + ", rawContactId=" + this.rawContactId + ')';
    }
}
