package app.contacts

/** Typed forms of [ContactQueries]' column and mimetype lists. */
object ProjectionBuilder {
    fun buildProjection(props: Set<String>, includePhotoUri: Boolean): Array<String> =
        ContactQueries.getContactColumns(props, includePhotoUri)

    /**
     * The cast does not check elements, so a wrong element type fails only where it is read.
     */
    @Suppress("UNCHECKED_CAST")
    fun buildContactQuery(props: Set<String>): Set<String> = ContactQueries.getMimeTypes(props) as Set<String>

    @Suppress("UNCHECKED_CAST")
    fun buildColumnList(props: Set<String>): List<String> = ContactQueries.getDataColumns(props) as List<String>
}
