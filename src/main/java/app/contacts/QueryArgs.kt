package app.contacts

/** A [QuerySelection] that destructures into selection and arguments. */
class QueryArgs(selection: String?, args: Array<String>?) : QuerySelection(selection, args) {
    /**
     * These let callers write val (selection, args) = queryArgs.
     */
    operator fun component1(): String? = selection

    operator fun component2(): Array<String>? = selectionArgs
}
