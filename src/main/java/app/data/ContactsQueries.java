package app.data;

import android.content.ContentProviderOperation;

import contact.data.PropertyMetadata;

/**
 * Delete helpers for the event, note, organization, phone and relation rows.
 */
public final class ContactsQueries {

    private ContactsQueries() {
    }

    /** The canonical dataId, or IllegalStateException("Cannot update <property> without dataId in metadata"). */
    public static String selectionFor(final PropertyMetadata metadata, final String property) {
        return app.utils.ContactsQueries.requireDataId(metadata, property);
    }

    /** Deletes the Data row whose _id is the given id. */
    public static ContentProviderOperation buildDelete(final String dataId) {
        return app.utils.ContactsQueries.deleteDataOperation(dataId);
    }
}
