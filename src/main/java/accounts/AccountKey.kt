package accounts

/** An account (type and name) that raw contacts belong to; value equality collapses duplicates. */
data class AccountKey(@JvmField val type: String, @JvmField val name: String) {
    /**
     * Keys "type" and "name" are what the read handler sends to Dart for the default account.
     */
    fun toMap(): Map<String, String> = mapOf("type" to type, "name" to name)
}
