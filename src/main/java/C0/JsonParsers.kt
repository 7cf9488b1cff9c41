package C0

import E0.AndroidData
import E0.ContactMetadata
import contact.data.ByteData
import contact.data.EmailData
import contact.data.EventData
import contact.data.InstantMessageEntry
import contact.data.MapDecoder
import contact.data.Metadata
import contact.data.NameData
import contact.data.NoteData
import contact.data.OrganizationEntry
import contact.data.PhoneEntry
import contact.data.PostalAddress
import contact.data.RelationEntry
import contact.data.WebsiteEntry
import labels.DateParts
import java.util.Base64

/** Decoders of the contact JSON parts, chosen by kind (16-28). */
@Suppress("UNCHECKED_CAST")
class JsonParsers(private val kind: Int) : (Map<String, Any?>) -> Any? {
    override fun invoke(json: Map<String, Any?>): Any? {
        val s = { key: String -> json[key] as String? }
        return when (kind) {
            16 -> ByteData(bytes(json["thumbnail"]), bytes(json["fullSize"]))
            17 -> InstantMessageEntry(s("username"), label(json), metadata(json))
            18 -> EventData((json["year"] as Number?)?.toInt(), (json["month"] as Number).toInt(), (json["day"] as Number).toInt(), label(json), metadata(json))
            19 -> RelationEntry(s("name"), label(json), metadata(json))
            20 -> NoteData(metadata(json), s("note") ?: "")
            21 -> AndroidData(
                json["isFavorite"] as Boolean?, s("customRingtone"), json["sendToVoicemail"] as Boolean?,
                (json["lastUpdatedTimestamp"] as Number?)?.toLong(), json["identifiers"],
            )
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

    private fun label(json: Map<String, Any?>): DateParts {
        // Either {"label": {"label", "customLabel"}} or the two keys on the entry itself.
        val label = json["label"] as? Map<String, Any?> ?: json
        return DateParts(label["label"] as String?, (label["customLabel"] as String?)?.ifEmpty { null })
    }

    private fun metadata(json: Map<String, Any?>): Metadata? = (json["metadata"] as Map<*, *>?)?.let { MapDecoder.decode(it) }

    private fun bytes(value: Any?): ByteArray? = if (value is String) Base64.getDecoder().decode(value) else value as ByteArray?
}
