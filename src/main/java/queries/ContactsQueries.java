package queries;

import android.content.ContentProviderOperation;

import contact.data.PropertyMetadata;

/**
 * Delete helpers for the address and email rows.
 */
public final class ContactsQueries {

    private ContactsQueries() {
    }

    /** The canonical dataId, or IllegalStateException("Cannot update <property> without dataId in metadata"). */
    public static String dataIdOf(final PropertyMetadata metadata, final String property) {
        return app.utils.ContactsQueries.requireDataId(metadata, property);
    }

    /** Deletes the Data row whose _id is the given id. */
    public static ContentProviderOperation buildDeleteOperation(final String dataId) {
        return app.utils.ContactsQueries.deleteDataOperation(dataId);
    }

    /** The accounts (maps of type and name) of each contact in contactIds. */
    public static java.util.Map<String, java.util.List<Object>> queryDataIdsByContact(final android.content.ContentResolver resolver, final java.util.List<String> contactIds) {
        return app.utils.ContactsQueries.queryAccountsByContact(resolver, contactIds);
    }
}
