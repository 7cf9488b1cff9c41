package watch

import org.json.JSONObject

/** One changed contact. */
class ChangeEvent(@JvmField val type: ChangeType, @JvmField val contactId: String) {
    /**
     * An update of contact 3 gives {"type":"updated","contactId":"3"}.
     */
    fun toJson(): JSONObject = JSONObject().put("type", type.value).put("contactId", contactId)
}
