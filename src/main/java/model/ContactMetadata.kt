package model

/** The requested properties and the contact's accounts (JSON "metadata"). */
data class ContactMetadata(val properties: Set<String>, val accounts: List<Any?>)
