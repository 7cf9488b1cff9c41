package app.contacts

/** Typed forms of [ContactQueries]' column and mimetype lists. */
object ProjectionBuilder {
    fun buildProjection(props: Set<String>, includePhotoUri: Boolean): Array<String> =
        ContactQueries.getContactColumns(props, includePhotoUri)

    @Suppress("UNCHECKED_CAST")
    fun buildContactQuery(props: Set<String>): U2.i_2<String> = ContactQueries.getMimeTypes(props) as U2.i_2<String>

    @Suppress("UNCHECKED_CAST")
    fun buildColumnList(props: Set<String>): U2.c_2<String> = ContactQueries.getDataColumns(props) as U2.c_2<String>
}
