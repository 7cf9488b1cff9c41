package scan

import android.content.ContentResolver
import app.contacts.ContactQueries
import app.contacts.ContactsLoader

/** Reads every contact with all properties and gives each contact id its hash. */
class HashScanner(private val resolver: ContentResolver) {
    /**
     * A null id becomes the empty key, so such contacts share one entry and only the last is kept.
     */
    fun computeHashes(): Map<String, Int> =
        ContactsLoader.findContacts(resolver, ContactQueries.PROPERTY_NAMES, null, null, null)
            .associate { it.id.orEmpty() to it.hashCode() }
}
