package txt

/** One TXT answer: owner name and labels, ttl, and its key/value attributes. */
class TxtRecord {
    /**
     * Always present and empty until filled; the other fields stay null until set.
     */
    val attributes = HashMap<String, String>()
    var name: String? = null
    var labels: List<String>? = null
    var ttl: Int? = null
}
