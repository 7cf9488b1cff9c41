package formatters

/** Turns any element into a "?" placeholder, for one bound argument per joined element. */
open class SqlIdFormatter(@JvmField val kind: Int) : (Any?) -> CharSequence {
    /**
     * Ignores the element so no value enters the SQL text; values are bound separately.
     */
    override fun invoke(element: Any?): CharSequence = "?"
}
