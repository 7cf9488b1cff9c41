package loading

import android.content.ContentResolver
import app.contacts.ContactQueries
import app.contacts.FieldValueSelector
import app.model.ContactLink
import contact.data.ByteData
import contact.data.EmailData
import contact.data.EventData
import contact.data.InstantMessageEntry
import contact.data.NameData
import contact.data.NoteData
import contact.data.OrganizationEntry
import contact.data.PhoneEntry
import contact.data.PostalAddress
import contact.data.RelationEntry
import contact.data.WebsiteEntry
import model.AndroidData
import model.ContactMetadata
import model.ContactResult

/**
 * One contact being read, filled from its contacts row and data rows. isStarred is the starred
 * flag, note the custom ringtone, isFavorite send-to-voicemail, dates the events, urls the
 * websites, instantMessages the social media and groups the notes.
 */
class ContactRecord(val id: String) {
    var displayName: String? = null
    var photo: ByteData? = null
    var name: NameData? = null
    var isStarred: Boolean? = null
    var note: String? = null
    var isFavorite: Boolean? = null
    var lastUpdated: Long? = null
    /**
     * Goes into the Android data map under "lookupKey", even when null.
     */
    var lookupKey: String? = null

    /** The contact's accounts (maps of type and name); [identifiers] is the same value. */
    @JvmField
    var dataRows: List<Any?> = emptyList()
    /**
     * An alias of dataRows: writing either one changes both.
     */
    var identifiers: List<Any?>
        get() = dataRows
        set(value) {
            dataRows = value
        }

    /**
     * Filled as rows are read; build reorders each list by data id, and a phone without metadata
     * gets a null key.
     */
    val phones = ArrayList<PhoneEntry>()
    val emails = ArrayList<EmailData>()
    val addresses = ArrayList<PostalAddress>()
    val dates = ArrayList<EventData>()
    val relations = ArrayList<RelationEntry>()
    val urls = ArrayList<WebsiteEntry>()
    val instantMessages = ArrayList<InstantMessageEntry>()
    val organizations = ArrayList<OrganizationEntry>()
    val groups = ArrayList<NoteData>()
    /**
     * Copied by toList in build, so later additions do not reach a built contact.
     */
    val links = ArrayList<ContactLink>()

    /** The finished contact; each list is ordered by data id. */
    fun build(properties: Set<String>, resolver: ContentResolver): ContactResult = ContactResult(
        id, displayName, photo, name,
        sorted(phones) { (it as PhoneEntry).metadata?.dataId },
        sorted(emails, FieldValueSelector(1)), sorted(addresses, FieldValueSelector(2)),
        sorted(organizations, FieldValueSelector(3)), sorted(urls, FieldValueSelector(4)),
        sorted(instantMessages, FieldValueSelector(5)), sorted(dates, FieldValueSelector(6)),
        sorted(relations, FieldValueSelector(7)), sorted(groups, FieldValueSelector(8)),
        AndroidData(isStarred, note, isFavorite, lastUpdated, mapOf("lookupKey" to lookupKey, "rawContacts" to links.toList())),
        ContactMetadata(properties, identifiers),
    )

    /**
     * The cast is unchecked; sortByKey must return the elements it was given.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> sorted(list: List<T>, key: (Any?) -> Any?): List<T> = ContactQueries.sortByKey(list, key) as List<T>
}
