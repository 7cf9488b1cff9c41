package model

/** The contact-level Android values (JSON "android"). */
data class AndroidData(
    val isFavorite: Boolean?,
    val customRingtone: String?,
    val sendToVoicemail: Boolean?,
    val lastUpdatedTimestamp: Long?,
    val identifiers: Any?,
)
