package app.bridge

import android.database.Cursor
import app.contacts.copy
import contact.data.ByteData
import contact.data.EmailData
import contact.data.EventData
import contact.data.InstantMessageEntry
import contact.data.NameData
import contact.data.NoteData
import contact.data.OrganizationEntry
import contact.data.PhoneEntry
import contact.data.PostalAddress
import contact.data.PropertyMetadata
import contact.data.RelationEntry
import contact.data.WebsiteEntry
import labels.EmailLabels
import labels.EventLabels
import labels.LabelMapper
import labels.PhoneLabels
import labels.PostalAddressLabels
import labels.RelationLabels
import labels.SocialMediaLabels
import loading.ContactRecord

/** Copies a contacts row or a data row into a [ContactRecord], for the requested properties only. */
object ContactFieldMapper {
    /**
     * Group 1 holds the four-digit year, or is empty when the date starts with "--". For example,
     * "--03-07" gives no year, month 3 and day 7. Nothing anchors the end, so text after the day
     * is ignored.
     */
    private val datePattern = Regex("""^(?:(\d{4})|-)-(\d{1,2})-(\d{1,2})""")

    /**
     * The display name is always copied, and the other columns only when their property was
     * requested. For the flags, 1 gives true, any other value gives false and a null value gives
     * null.
     */
    fun mapContactRow(c: Cursor, props: Set<String>, r: ContactRecord) {
        r.displayName = c.getStringOrNull("display_name")
        if ("favorite" in props) r.isStarred = c.int("starred")?.let { it == 1 }
        if ("ringtone" in props) r.note = c.getStringOrNull("custom_ringtone")
        if ("sendToVoicemail" in props) r.isFavorite = c.int("send_to_voicemail")?.let { it == 1 }
        if ("timestamp" in props) r.lastUpdated = c.getLongOrNull("contact_last_updated_timestamp")
        if ("identifiers" in props) r.lookupKey = c.getStringOrNull("lookup")
    }

    /**
     * The row's mimetype decides the branch. Unknown mimetypes and unrequested properties leave r
     * unchanged. List properties gain one entry per row, so each row must be mapped only once.
     */
    fun mapDataRow(c: Cursor, props: Set<String>, r: ContactRecord) {
        val meta = PropertyMetadata(c.getStringOrNull("_id"), c.getStringOrNull("raw_contact_id"))
        fun s(column: String) = c.getStringOrNull(column)
        // A null is_primary counts as not primary.
        val primary = (c.int("is_primary") ?: 0) != 0
        when (c.getStringOrNull("mimetype")) {
            "vnd.android.cursor.item/photo" -> if ("photoThumbnail" in props) {
                // A negative index means the projection has no data15 column, and the thumbnail is
                // then null. Any full-size photo already on r is kept.
                val index = c.getColumnIndex("data15")
                r.photo = ByteData(if (index < 0) null else c.getBlob(index), r.photo?.fullSize)
            }
            "vnd.android.cursor.item/name" -> if ("name" in props) {
                // This replaces the whole name but keeps the nickname from an earlier nickname
                // row, so name and nickname rows may come in either order.
                r.name = NameData(
                    s("data2"), s("data5"), s("data3"), s("data4"), s("data6"), s("data7"), s("data8"), s("data9"),
                    r.name?.nickname, meta
                )
            }
            "vnd.android.cursor.item/nickname" -> if ("name" in props) {
                // When no name row has been seen yet, this starts from an empty name.
                r.name = (r.name ?: NameData()).copy(nickname = s("data1"))
            }
            "vnd.android.cursor.item/phone_v2" -> if ("phone" in props) {
                r.phones += PhoneEntry(s("data1"), s("data4"), PhoneLabels.fromAndroid(c.int("data2"), s("data3")), primary, meta)
            }
            "vnd.android.cursor.item/email_v2" -> if ("email" in props) {
                r.emails += EmailData(s("data1"), primary, EmailLabels.fromAndroid(c.int("data2"), s("data3")), meta)
            }
            "vnd.android.cursor.item/postal-address_v2" -> if ("address" in props) {
                r.addresses += PostalAddress(
                    s("data1"), PostalAddressLabels.fromAndroid(c.int("data2"), s("data3")),
                    s("data4"), s("data7"), s("data8"), s("data9"), s("data10"), s("data5"), s("data6"), meta
                )
            }
            "vnd.android.cursor.item/organization" -> if ("organization" in props) {
                r.organizations += OrganizationEntry(
                    s("data1"), s("data4"), s("data5"), s("data6"), s("data7"), s("data8"), s("data9"), meta
                )
            }
            "vnd.android.cursor.item/website" -> if ("website" in props) {
                r.urls += WebsiteEntry(s("data1"), LabelMapper.websiteFromAndroid(c.int("data2"), s("data3")), meta)
            }
            "vnd.android.cursor.item/im" -> if ("socialMedia" in props) {
                r.instantMessages += InstantMessageEntry(s("data1"), SocialMediaLabels.fromAndroid(c.int("data5"), s("data6")), meta)
            }
            "vnd.android.cursor.item/contact_event" -> if ("event" in props) {
                // Dates are yyyy-MM-dd, or --MM-dd without a year; rows in other forms are skipped.
                val m = datePattern.find(s("data1") ?: "") ?: return
                // The year is null for --MM-dd dates. Month and day are one or two digits each and
                // are not range-checked. A row that fails the pattern returns from the whole
                // method.
                r.dates += EventData(
                    m.groupValues[1].toIntOrNull(), m.groupValues[2].toInt(), m.groupValues[3].toInt(),
                    EventLabels.fromAndroid(c.int("data2"), s("data3")), meta
                )
            }
            "vnd.android.cursor.item/relation" -> if ("relation" in props) {
                r.relations += RelationEntry(s("data1"), RelationLabels.fromAndroid(c.int("data2"), s("data3")), meta)
            }
            "vnd.android.cursor.item/note" -> if ("note" in props) {
                r.groups += NoteData(meta, s("data1").orEmpty())
            }
        }
    }

    private fun Cursor.int(name: String): Int? = CursorUtils.getIntOrNull(this, name)
}
