package app.contacts

/** Contact ids a listing is limited to; null means no filter. */
data class ContactFilter(val contactIds: List<String>?)
