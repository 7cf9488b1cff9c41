package app.model

import accounts.AccountKey

/** One raw contact of a contact: its id, source id and account. */
data class ContactLink(val rawId: String?, val sourceId: String?, val account: AccountKey?)
