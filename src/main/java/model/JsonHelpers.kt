package model

/** Reads values, objects and lists out of a decoded JSON map. */
object JsonHelpers {
    fun value(json: Map<String, Any?>, key: String): Any? = json[key]

    @Suppress("UNCHECKED_CAST")
    fun parseObject(json: Map<String, Any?>, key: String, parser: (Map<String, Any?>) -> Any?): Any? =
        (json[key] as Map<String, Any?>?)?.let(parser)

    /**
     * A missing or null key gives an empty list; each parsed entry is cast to T unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> parseList(json: Map<String, Any?>, key: String, parser: (Map<String, Any?>) -> Any?): List<T> =
        (json[key] as List<Map<String, Any?>>?)?.map { parser(it) as T } ?: emptyList()
}
