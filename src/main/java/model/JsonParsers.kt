package model

import app.model.ContactLink
import contact.data.ByteData
import contact.data.EmailData
import contact.data.EventData
import contact.data.InstantMessageEntry
import contact.data.MapDecoder
import contact.data.NameData
import contact.data.NoteData
import contact.data.OrganizationEntry
import contact.data.PhoneEntry
import contact.data.PostalAddress
import contact.data.PropertyMetadata
import contact.data.RelationEntry
import contact.data.WebsiteEntry
import labels.Label
import java.util.Base64

/** Decoders of the contact JSON parts, chosen by kind (16-28); [toJson] writes what they read. */
@Suppress("UNCHECKED_CAST")
class JsonParsers(private val kind: Int) : (Map<String, Any?>) -> Any? {
    /**
     * The kind picks the decoded type; any kind outside 16-27 decodes a website entry.
     */
    override fun invoke(json: Map<String, Any?>): Any? {
        val s = { key: String -> json[key] as String? }
        return when (kind) {
            // Photo bytes may arrive as Base64 text or as a byte array; both decode to the same
            // bytes.
            16 -> ByteData(bytes(json["thumbnail"]), bytes(json["fullSize"]))
            17 -> InstantMessageEntry(s("username"), label(json), metadata(json))
            // Year may be absent, but month and day must be present, since a missing one fails the
            // non-null cast.
            18 -> EventData((json["year"] as Number?)?.toInt(), (json["month"] as Number).toInt(), (json["day"] as Number).toInt(), label(json), metadata(json))
            19 -> RelationEntry(s("name"), label(json), metadata(json))
            // A missing note becomes an empty string, never null.
            20 -> NoteData(metadata(json), s("note") ?: "")
            21 -> AndroidData(
                json["isFavorite"] as Boolean?, s("customRingtone"), json["sendToVoicemail"] as Boolean?,
                (json["lastUpdatedTimestamp"] as Number?)?.toLong(), json["identifiers"],
            )
            // Missing properties or accounts become empty collections; duplicate properties
            // collapse into one set entry.
            22 -> ContactMetadata(
                (json["properties"] as List<String>?)?.toSet() ?: emptySet(),
                json["accounts"] as List<Any?>? ?: emptyList(),
            )
            23 -> NameData(
                s("first"), s("middle"), s("last"), s("prefix"), s("suffix"),
                s("phoneticFirst"), s("phoneticMiddle"), s("phoneticLast"), s("nickname"), metadata(json),
            )
            24 -> PhoneEntry(s("number"), s("normalizedNumber"), label(json), json["isPrimary"] as Boolean?, metadata(json))
            25 -> EmailData(s("address"), json["isPrimary"] as Boolean?, label(json), metadata(json))
            26 -> PostalAddress(
                s("formatted"), label(json), s("street"), s("city"), s("state"), s("postalCode"), s("country"),
                s("poBox"), s("neighborhood"), metadata(json),
            )
            27 -> OrganizationEntry(
                s("name"), s("jobTitle"), s("departmentName"), s("jobDescription"), s("symbol"), s("phoneticName"),
                s("officeLocation"), metadata(json),
            )
            else -> WebsiteEntry(s("url"), label(json), metadata(json))
        }
    }

    private fun label(json: Map<String, Any?>): Label {
        // Either {"label": {"label", "customLabel"}} or the two keys on the entry itself.
        val label = json["label"] as? Map<String, Any?> ?: json
        // An empty custom label is kept as null, so an empty and an absent custom label read the
        // same.
        return Label(label["label"] as String?, (label["customLabel"] as String?)?.ifEmpty { null })
    }

    private fun metadata(json: Map<String, Any?>): PropertyMetadata? = (json["metadata"] as Map<*, *>?)?.let { MapDecoder.decode(it) }

    /**
     * Null stays null; a value that is neither a String nor a byte array fails the cast, and
     * invalid Base64 text throws IllegalArgumentException.
     */
    private fun bytes(value: Any?): ByteArray? = if (value is String) Base64.getDecoder().decode(value) else value as ByteArray?

    companion object {
        /** The contact as the channel carries it: the map that these decoders read back into the same contact. */
        @JvmStatic
        fun toJson(c: ContactResult): Map<String, Any?> = mapOf(
            "id" to c.id, "displayName" to c.displayName,
            "photo" to c.photo?.let { mapOf("thumbnail" to it.thumbnail, "fullSize" to it.fullSize) },
            "name" to c.name?.let {
                mapOf(
                    "first" to it.first, "middle" to it.middle, "last" to it.last, "prefix" to it.prefix, "suffix" to it.suffix,
                    "phoneticFirst" to it.phoneticFirst, "phoneticMiddle" to it.phoneticMiddle, "phoneticLast" to it.phoneticLast,
                    "nickname" to it.nickname, "metadata" to metadata(it.metadata),
                )
            },
            "phones" to c.phones.map {
                entry(it.label, it.metadata, "number" to it.number, "normalizedNumber" to it.normalizedNumber, "isPrimary" to it.type)
            },
            "emails" to c.emails.map { entry(it.label, it.metadata, "address" to it.address, "isPrimary" to it.isPrimary) },
            "addresses" to c.addresses.map {
                entry(
                    it.label, it.metadata, "formatted" to it.formatted, "street" to it.street, "city" to it.city, "state" to it.state,
                    "postalCode" to it.postalCode, "country" to it.country, "poBox" to it.poBox, "neighborhood" to it.neighborhood,
                )
            },
            "organizations" to c.organizations.map {
                entry(
                    null, it.metadata, "name" to it.company, "jobTitle" to it.title, "departmentName" to it.department,
                    "jobDescription" to it.jobDescription, "symbol" to it.symbol, "phoneticName" to it.phoneticName,
                    "officeLocation" to it.officeLocation,
                )
            },
            "websites" to c.websites.map { entry(it.label, it.metadata, "url" to it.url) },
            "socialMedias" to c.socialMedias.map { entry(it.label, it.metadata, "username" to it.value) },
            "events" to c.events.map { entry(it.label, it.metadata, "year" to it.year, "month" to it.month, "day" to it.day) },
            "relations" to c.relations.map { entry(it.label, it.metadata, "name" to it.name) },
            "notes" to c.notes.map { entry(null, it.metadata, "note" to it.note) },
            "android" to c.android?.let {
                mapOf(
                    "isFavorite" to it.isFavorite, "customRingtone" to it.customRingtone, "sendToVoicemail" to it.sendToVoicemail,
                    "lastUpdatedTimestamp" to it.lastUpdatedTimestamp, "identifiers" to plain(it.identifiers),
                )
            },
            "metadata" to c.metadata?.let { mapOf("properties" to it.properties.toList(), "accounts" to it.accounts) },
        )

        // Values come first, then label and metadata. A null label adds no "label" key, but
        // "metadata" is always present, possibly as null.
        private fun entry(label: Label?, metadata: PropertyMetadata?, vararg values: Pair<String, Any?>): Map<String, Any?> =
            mapOf(*values) + listOfNotNull(
                label?.let { "label" to mapOf("label" to it.name, "customLabel" to it.customLabel) },
                "metadata" to metadata(metadata),
            )

        // Only dataId and rawContactId are written; a null metadata writes null.
        private fun metadata(m: PropertyMetadata?): Map<String, Any?>? = m?.let { mapOf("dataId" to it.dataId, "rawContactId" to it.rawContactId) }

        // The raw-contact links among the identifiers become maps; maps and lists are copied through.
        private fun plain(value: Any?): Any? = when (value) {
            is ContactLink -> mapOf("rawId" to value.rawId, "sourceId" to value.sourceId, "account" to value.account?.toMap())
            is Map<*, *> -> value.mapValues { plain(it.value) }
            is List<*> -> value.map(::plain)
            else -> value
        }
    }
}
