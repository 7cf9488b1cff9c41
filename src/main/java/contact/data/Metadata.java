package contact.data;

/**
 * The metadata held by every decoded or read property entry.
 */
public final class Metadata extends ContactOrganization {

    public Metadata(final String dataId, final String rawContactId) {
        super(dataId, rawContactId);
    }
}
