package app.bridge

import accounts.AccountKey
import android.content.ContentResolver
import android.net.Uri

/** The loader's names for queries that live in [app.utils.ContactsQueries]. */
object ContactsQueries {
    fun queryRawContactIds(resolver: ContentResolver, contactId: String, account: AccountKey?): List<Long> =
        app.utils.ContactsQueries.queryRawContactIds(resolver, contactId, account)

    fun queryColumnValues(
        resolver: ContentResolver, uri: Uri, column: String, projection: Array<String>?,
        selection: String?, args: Array<String>?
    ): List<String> = app.utils.ContactsQueries.queryColumn(resolver, uri, column, projection, selection, args)

    /** The contact's accounts, as maps of type and name. */
    fun queryIdentifiers(resolver: ContentResolver, contactId: String): List<Any?> =
        app.utils.ContactsQueries.queryContactAccounts(resolver, contactId)
}
