/*
 * Loads Android contacts through a ContentResolver and assembles them into ContactRecord objects
 * keyed by contact id, kept in LinkedHashMaps so cursor order is preserved. findContacts and
 * lookupContact are the entry points. Each first reads the contacts table for scalar fields and an
 * optional thumbnail, then loads data rows per mimetype group with queryDataRows (through
 * loadDataParallel or batch loaders), and can also read raw_contacts links. Partial maps from
 * separate queries are folded together by mergeContacts, where values already in the destination
 * win. The shared four-thread executor runs mimetype groups concurrently, and the caller blocks
 * until every group finishes.
 */
package app.contacts

import android.content.ContentResolver
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import accounts.AccountKey
import app.bridge.ContactFieldMapper
import app.utils.ContactsQueries
import app.bridge.getLongOrNull
import app.bridge.getStringOrNull
import formatters.SqlIdFormatter
import app.model.ContactLink
import model.ContactResult
import loading.ContactRecord
import contact.data.ByteData
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

object ContactsLoader {
    /**
     * Shared by every caller for the life of the process; its four threads match the maximum of
     * four mimetype groups that loadDataParallel creates.
     */
    @JvmField val executor: ExecutorService = Executors.newFixedThreadPool(4)

    /**
     * True only when the requested mimetype set is exactly the photo type alone; any other or
     * additional type makes it false.
     */
    fun shouldLoadPhoto(query: Set<String>): Boolean =
        query.size == 1 && query.contains("vnd.android.cursor.item/photo")

    /**
     * Queries the contacts table for the given ids and maps each row into a [ContactRecord].
     */
    fun queryContacts(
        resolver: ContentResolver,
        contactIds: List<String>,
        contactProperties: Set<String>,
        loadPhoto: Boolean
    ): LinkedHashMap<String, ContactRecord> {
        // Keyed by contact id in cursor order; a row whose id is missing or empty is dropped by
        // getOrCreateContact rather than stored under an empty key.
        val out = LinkedHashMap<String, ContactRecord>()
        val (selection, selectionArgs) = ContactSelections.buildIdSelection(contactIds)

        resolver.query(
            Contacts.CONTENT_URI,
            ProjectionBuilder.buildProjection(contactProperties, loadPhoto),
            selection,
            selectionArgs,
            null
        )?.use { c ->
            if (c.moveToFirst()) {
                do {
                    // A null _id becomes an empty string so getOrCreateContact returns null and
                    // the let block skips the row.
                    val contactId = c.getStringOrNull("_id") ?: ""
                    getOrCreateContact(out, contactId)?.let { contact ->
                        ContactFieldMapper.mapContactRow(c, contactProperties, contact)
                        if (loadPhoto) {
                            val photoUri = c.getStringOrNull("photo_thumb_uri")
                            // The thumbnail URI comes from the same contacts row, so the photo is
                            // fetched while the cursor is still positioned on that contact.
                            loadPhoto(contact, resolver, photoUri)
                        }
                    }
                } while (c.moveToNext())
            }
        }

        return out
    }

    fun loadPhoto(
        contact: ContactRecord,
        resolver: ContentResolver,
        photoUriString: String?
    ) {
        // A null or empty URI leaves the contact's photo untouched.
        val uri = photoUriString?.takeIf { it.isNotEmpty() } ?: return
        val bytes =
            try {
                // Any failure to open or read the stream is swallowed and treated like a missing
                // photo, so one broken URI does not abort loading the rest of the contacts.
                resolver.openInputStream(Uri.parse(uri))?.use { it.readBytes() }
            } catch (e: Exception) {
                null
            }
        if (bytes != null) {
            val incoming = ByteData(bytes)
            // If the contact already holds photo bytes, the new bytes are merged into them instead
            // of replacing them.
            contact.photo = contact.photo?.let { it.merge(incoming) } ?: incoming
        }
    }

    @JvmStatic fun loadRawContacts(
        resolver: ContentResolver,
        contactIds: List<String>,
        merged: LinkedHashMap<String, ContactRecord>
    ) {
        // An empty id list returns before querying, which also avoids building an empty IN clause.
        if (contactIds.isEmpty()) return
        // Query raw_contacts directly: _id (= raw_contact_id), sourceid, account_type, account_name
        val columns = arrayOf("contact_id", "_id", "sourceid", "account_type", "account_name")
        resolver.query(
            RawContacts.CONTENT_URI,
            columns,
            "contact_id IN (${contactIds.joinToString(",", transform = FieldSelector(4) as (String) -> CharSequence)})",
            contactIds.toTypedArray(),
            null
        )?.use { c ->
            if (c.moveToFirst()) {
                do {
                    // In a Kotlin do-while, continue jumps to the moveToNext condition, so rows
                    // for unknown or null contacts are skipped without stalling the cursor.
                    val contactId = c.getStringOrNull("contact_id") ?: continue
                    // Only contacts already present in merged receive links, so raw contacts
                    // outside the requested set are ignored.
                    val contact = merged[contactId] ?: continue
                    val rawId = c.getLongOrNull("_id")?.toString()
                    val sourceId = c.getStringOrNull("sourceid")
                    val accountType = c.getStringOrNull("account_type")
                    val accountName = c.getStringOrNull("account_name")
                    // An account key is built only when both type and name are non-empty; a
                    // half-filled pair yields null.
                    val account =
                        if (!accountType.isNullOrEmpty() && !accountName.isNullOrEmpty()) {
                            AccountKey(accountType, accountName)
                        } else {
                            null
                        }
                    // A link is added when at least one of raw id, source id or account exists; a
                    // row with all three null adds nothing.
                    if (rawId != null || sourceId != null || account != null) {
                        contact.links.add(ContactLink(rawId, sourceId, account))
                    }
                } while (c.moveToNext())
            }
        }
    }

    // ---- Parallel data loading with sequential fallback ----

    @JvmStatic fun loadDataParallel(
        resolver: ContentResolver,
        contactId: String?,
        contactIds: List<String>?,
        rawContactIds: List<Long>?,
        account: AccountKey?,
        contactProperties: Set<String>,
        projCols: List<String>,
        query: Set<String>,
        merged: LinkedHashMap<String, ContactRecord>
    ) {
        // Splits the mimetypes into at most four groups of near-equal size; for example, 10 types
        // give groupCount 4 and chunkSize (10+3)/4 = 3, so groups of 3, 3, 3 and 1, while 5 types
        // give chunkSize 2 and only three groups.
        val mimeGroups: List<Set<String>> = if (query.isEmpty()) {
            emptyList()
        } else {
            val mimeList = query.toList()
            val groupCount = minOf(4, mimeList.size)
            val chunkSize = (mimeList.size + groupCount - 1) / groupCount
            mimeList.chunked(chunkSize).map { it.toSet() }
        }

        // An empty query means no data rows are wanted, so merged is left as the contacts-table
        // pass built it.
        if (mimeGroups.isEmpty()) return

        // A single group skips the executor entirely, avoiding thread hand-off for small requests
        // such as one mimetype.
        if (mimeGroups.size == 1) {
            // Single group — run on current thread
            val result = queryDataRows(
                resolver, contactId, contactIds, rawContactIds, account,
                contactProperties, projCols, mimeGroups.first()
            )
            mergeContacts(merged, result)
            return
        }

        // Multiple groups — parallel execution
        val futures = ArrayList<Future<*>>()
        for (group in mimeGroups) {
            // Each group becomes its own data query on the shared executor; results are separate
            // maps, so no task writes into merged.
            futures.add(executor.submit(BatchLoadTask(
                resolver, contactId, contactIds, rawContactIds,
                account, contactProperties, projCols, group
            )))
        }
        // Futures are read in submission order, not completion order, so merging is deterministic:
        // for scalar fields, earlier groups win. get() blocks and rethrows a failed task's error
        // as an ExecutionException.
        for (future in futures) {
            @Suppress("UNCHECKED_CAST")
            val result = future.get() as Map<String, ContactRecord>
            mergeContacts(merged, result)
        }
    }

    /**
     * Builds one Data-table query from the optional filters, joined with AND, and groups the
     * resulting rows by contact_id into fresh records.
     */
    @JvmStatic fun queryDataRows(
        resolver: ContentResolver,
        contactId: String?,
        contactIds: List<String>?,
        rawContactIds: List<Long>?,
        account: AccountKey?,
        requested: Set<String>,
        projCols: List<String>,
        mimeTypes: Set<String>?
    ): LinkedHashMap<String, ContactRecord> {
        val out = LinkedHashMap<String, ContactRecord>()

        val whereParts = ArrayList<String>()
        val whereArgs = ArrayList<String>()

        // A single contactId takes precedence over contactIds; when both are given, the list is
        // ignored for the contact filter.
        if (contactId != null) {
            whereParts += "contact_id = ?"
            whereArgs += contactId
        } else if (!contactIds.isNullOrEmpty()) {
            whereParts += "contact_id IN (${
                contactIds.joinToString(
                    ",",
                    transform = FieldSelector(7) as (String) -> CharSequence
                )
            })"
            // Arguments are appended in the same order as their clauses, so the positional
            // placeholders line up with whereArgs.
            whereArgs.addAll(contactIds)
        }

        if (!mimeTypes.isNullOrEmpty()) {
            whereParts += "mimetype IN (${
                mimeTypes.joinToString(
                    ",",
                    transform = FieldSelector(8) as (String) -> CharSequence
                )
            })"
            whereArgs.addAll(mimeTypes)
        }

        // Raw-contact ids come from, in priority order: an explicit list, then ids looked up per
        // account for contactIds, then a per-account lookup for the single contactId; otherwise no
        // raw-contact filter is applied.
        val resolvedRawIds: List<Long>? = when {
            rawContactIds != null -> rawContactIds
            account != null && !contactIds.isNullOrEmpty() -> {
                val ids = ArrayList<Long>()
                val loader = ContactIdLoader(account, resolver, ids, 1)
                // Batches of 900 stay below SQLite's default limit of 999 bound parameters per
                // statement.
                for (batch in contactIds.chunked(900)) {
                    loader.invoke(batch)
                }
                ids
            }

            account != null && contactId != null -> {
                ContactsQueries.queryRawContactIds(resolver, contactId, account)
            }

            else -> null
        }

        // Resolved but empty (no raw contact in the account, or an empty list passed) matches no
        // rows, so nothing is loaded.
        if (resolvedRawIds != null && resolvedRawIds.isEmpty()) return out
        // At this point the list is either null or non-empty, so this adds the clause only for a
        // real set of raw ids.
        if (!resolvedRawIds.isNullOrEmpty()) {
            whereParts += "raw_contact_id IN (${
                resolvedRawIds.joinToString(
                    ",",
                    transform = SqlIdFormatter(1)
                )
            })"
            // Raw ids are bound as decimal strings because selection arguments are string-typed.
            resolvedRawIds.mapTo(whereArgs) { it.toLong().toString() }
        }

        val selection = whereParts.joinToString(" AND ")
        // With no filters at all, the selection is an empty string and args is null.
        val args = if (whereArgs.isEmpty()) null else whereArgs.toTypedArray()

        resolver.query(
            Data.CONTENT_URI,
            projCols.toTypedArray(),
            selection,
            args,
            null
        )?.use { c ->
            if (c.moveToFirst()) {
                do {
                    // A row with no contact_id maps to an empty key and is skipped by
                    // getOrCreateContact.
                    val currentContactId = c.getStringOrNull("contact_id") ?: ""
                    getOrCreateContact(out, currentContactId)?.let { contact ->
                        ContactFieldMapper.mapDataRow(c, requested, contact)
                    }
                } while (c.moveToNext())
            }
        }
        return out
    }

    fun getOrCreateContact(
        merged: LinkedHashMap<String, ContactRecord>,
        id: String
    ): ContactRecord? {
        // Empty ids return null so callers can skip rows; otherwise the existing record is reused,
        // so repeated rows for one contact accumulate into a single record.
        val key = id.takeIf { it.isNotEmpty() } ?: return null
        return merged.getOrPut(key) { ContactRecord(key) }
    }

    fun mergeContacts(
        dest: LinkedHashMap<String, ContactRecord>,
        src: Map<String, ContactRecord>
    ) {
        for ((id, srcContact) in src) {
            // Contacts found only in src are created in dest, so dest ends up with the union of
            // ids.
            val destContact = getOrCreateContact(dest, id) ?: continue
            // Scalar fields: take from src if dest doesn't have it yet
            destContact.displayName = destContact.displayName ?: srcContact.displayName
            // When both sides have a photo, dest's photo is merged with src's; otherwise whichever
            // side is non-null is kept.
            destContact.photo = destContact.photo?.let { dc ->
                srcContact.photo?.let { sc -> dc.merge(sc) } ?: dc
            } ?: srcContact.photo
            // Name parts merge field by field: each part that dest lacks is filled from src, and a
            // null src name leaves dest's name as is.
            destContact.name = destContact.name.let { dn ->
                if (dn == null) {
                    srcContact.name
                } else {
                    srcContact.name?.let { sn ->
                        dn.copy(
                            first = dn.first ?: sn.first,
                            middle = dn.middle ?: sn.middle,
                            last = dn.last ?: sn.last,
                            prefix = dn.prefix ?: sn.prefix,
                            suffix = dn.suffix ?: sn.suffix,
                            phoneticFirst = dn.phoneticFirst ?: sn.phoneticFirst,
                            phoneticMiddle = dn.phoneticMiddle ?: sn.phoneticMiddle,
                            phoneticLast = dn.phoneticLast ?: sn.phoneticLast,
                            nickname = dn.nickname ?: sn.nickname,
                            metadata = dn.metadata ?: sn.metadata
                        )
                    } ?: dn
                }
            }
            destContact.isStarred = destContact.isStarred ?: srcContact.isStarred
            destContact.note = destContact.note ?: srcContact.note
            destContact.isFavorite = destContact.isFavorite ?: srcContact.isFavorite
            destContact.lastUpdated = destContact.lastUpdated ?: srcContact.lastUpdated
            // Identifiers are all-or-nothing: src's list is used only when dest's list is empty.
            destContact.identifiers = destContact.identifiers.ifEmpty { srcContact.identifiers }
            // List fields: merge
            destContact.phones.addAll(srcContact.phones)
            destContact.emails.addAll(srcContact.emails)
            destContact.addresses.addAll(srcContact.addresses)
            destContact.dates.addAll(srcContact.dates)
            destContact.relations.addAll(srcContact.relations)
            destContact.urls.addAll(srcContact.urls)
            destContact.instantMessages.addAll(srcContact.instantMessages)
            destContact.organizations.addAll(srcContact.organizations)
            destContact.groups.addAll(srcContact.groups)
        }
    }

    fun findContacts(
        resolver: ContentResolver,
        contactProperties: Set<String>,
        selection: Map<String, Any?>?,
        account: AccountKey?,
        limit: Int?
    ): List<ContactResult> {
        // A null selection produces no id filter at all, meaning every contact is a candidate.
        val filter = if (selection == null) {
            ContactFilter(null)
        } else {
            @Suppress("UNCHECKED_CAST")
            val conditions: List<String>? = when {
                selection["id"] != null -> selection["id"] as? List<String>
                selection["name"] != null -> {
                    val name = selection["name"] as String
                    // directory=0 restricts the name search to the default local directory.
                    val uri = Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, Uri.encode(name))
                        .buildUpon().appendQueryParameter("directory", "0").build()
                    ContactsQueries.queryColumn(resolver, uri, "_id", arrayOf("_id"), null, null)
                }

                selection["phone"] != null -> {
                    val phone = selection["phone"] as String
                    // Substring match against data1 or data4 of phone rows; for example, "555"
                    // matches any number containing 555 in either column.
                    ContactsQueries.queryColumn(
                        resolver, Phone.CONTENT_URI, "contact_id", arrayOf("contact_id"),
                        "data1 LIKE ? OR data4 LIKE ?", arrayOf("%$phone%", "%$phone%")
                    )
                }

                selection["email"] != null -> {
                    val email = selection["email"] as String
                    ContactsQueries.queryColumn(
                        resolver, Email.CONTENT_URI, "contact_id", arrayOf("contact_id"),
                        "data1 LIKE ?", arrayOf("%$email%")
                    )
                }

                selection["group"] != null -> {
                    val groupIds = listOf(selection["group"] as String)
                    val placeholders = groupIds.joinToString(",", transform = FieldSelector(5) as (String) -> CharSequence)
                    val groupParts = ArrayList<String>()
                    val groupArgs = ArrayList<String>()
                    groupParts.add("data1 IN ($placeholders)")
                    groupArgs.addAll(groupIds)
                    // The mimetype clause restricts data1 to group-membership rows, so the group
                    // id is matched only as a membership and not as other data.
                    val where = groupParts.joinToString(" AND ") + " AND mimetype = ?"
                    val whereArgs = (groupArgs + "vnd.android.cursor.item/group_membership").toTypedArray()
                    ContactsQueries.queryColumn(
                        resolver, Data.CONTENT_URI, "contact_id", arrayOf("contact_id"), where, whereArgs
                    )
                }

                else -> null
            }
            ContactFilter(conditions)
        }
        // A search that matched nothing returns immediately instead of falling through to an
        // unfiltered query.
        if (filter.contactIds?.isEmpty() == true) return emptyList()

        val (idSelection, idIdsArgs) = ContactSelections.buildIdSelection(filter.contactIds)
        val query = ProjectionBuilder.buildContactQuery(contactProperties)
        val loadPhoto = shouldLoadPhoto(query)
        val projCols = ProjectionBuilder.buildColumnList(contactProperties)

        // Preserve cursor insertion order from the name-sorted query.
        val allIds = ArrayList<String>()
        val merged = LinkedHashMap<String, ContactRecord>()

        // Phase 1: Query contacts table directly, sorted by name — this gives alphabetical order
        val contactUri = Contacts.CONTENT_URI.buildUpon()
            .appendQueryParameter("directory", "0")
            .build()
        resolver.query(
            contactUri,
            ProjectionBuilder.buildProjection(contactProperties, loadPhoto),
            idSelection,
            idIdsArgs,
            Contacts.DISPLAY_NAME_PRIMARY + " COLLATE UNICODE ASC"
        )?.use { c ->
            if (c.moveToFirst()) {
                do {
                    val contactId = c.getStringOrNull("_id") ?: ""
                    // Here continue skips to moveToNext, so rows without an id are never added to
                    // allIds.
                    val contact = getOrCreateContact(merged, contactId) ?: continue
                    ContactFieldMapper.mapContactRow(c, contactProperties, contact)
                    if (loadPhoto) {
                        val photoUri = c.getStringOrNull("photo_thumb_uri")
                        loadPhoto(contact, resolver, photoUri)
                    }
                    allIds.add(contact.id)
                } while (c.moveToNext())
            }
        }

        // For account filter, use raw_contacts (has account_type/account_name columns)
        val filteredIds: List<String> = if (account == null) {
            allIds
        } else {
            val allowedIdSet = LinkedHashSet<String>()
            val allowed = if (allIds.isEmpty()) {
                val c = resolver.query(RawContacts.CONTENT_URI, arrayOf("contact_id"),
                    "account_type = ? AND account_name = ?", arrayOf(account.type, account.name), null)
                c?.use {
                    val ids = if (it.moveToFirst()) {
                        buildList {
                            do {
                                add(it.getStringOrNull("contact_id"))
                            } while (it.moveToNext())
                        }
                    } else {
                        emptyList()
                    }
                    ids.filterNotNull().toSet().toList()
                } ?: emptyList()
            } else {
                // Ids are handed to ContactIdLoader in batches of 900, and allowedIdSet collects
                // the result.
                val loader = ContactIdLoader(account, resolver, allowedIdSet, 0)
                for (batch in allIds.chunked(900)) {
                    loader(batch)
                }
                allowedIdSet.toList()
            }.toSet()
            // Filtering allIds, rather than using the allowed set directly, keeps the name-sorted
            // order from phase 1.
            allIds.filter { it in allowed }
        }

        val limitedIds = if (limit == null) {
            filteredIds
        } else {
            // The limit applies after account filtering, so, for example, 2500 matches with limit
            // 1000 keep the first 1000 by name. A limit of 0 yields an empty result, and a
            // negative limit makes take throw IllegalArgumentException.
            filteredIds.take(limit)
        }
        if (limitedIds.isEmpty()) return emptyList()

        // Phase 3: load data rows and build results in batches of 900 ids
        val out = ArrayList<ContactResult>()
        // A single loader instance is reused for every batch and appends to out, so results follow
        // batch order.
        val loader = BatchLoader(
            query, loadPhoto, resolver, account, contactProperties, projCols, merged, out
        )
        // For example, 1000 ids run as two batches of 900 and 100.
        for (contactBatch in limitedIds.chunked(900)) {
            loader(contactBatch)
        }
        return out
    }

    /**
     * @param isLookupKey When `true`, [contactId] is a lookup key that is resolved to a contact id first.
     */
    fun lookupContact(
        resolver: ContentResolver,
        contactId: String,
        contactProperties: Set<String>,
        account: AccountKey?,
        rawContactIds: List<Long>?,
        isLookupKey: Boolean
    ): ContactResult? {
        // With a lookup key, an unresolved key or a URI without a trailing segment returns null
        // instead of throwing.
        val resolvedId = if (isLookupKey) {
            val lookupUri = Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, contactId)
            val resolved = Contacts.lookupContact(resolver, lookupUri) ?: return null
            resolved.lastPathSegment ?: return null
        } else {
            contactId
        }

        val query = ProjectionBuilder.buildContactQuery(contactProperties)
        val loadPhoto = shouldLoadPhoto(query)
        val merged = queryContacts(resolver, listOf(resolvedId), contactProperties, loadPhoto)
        // Returns null when the contacts table has no row for the resolved id.
        val contact = merged[resolvedId] ?: return null
        val projCols = ProjectionBuilder.buildColumnList(contactProperties)
        // Data rows are skipped when nothing is requested or when only the photo was requested,
        // since the thumbnail was already read from the contacts row.
        if (query.isNotEmpty() && !loadPhoto) {
            // Passes the single id and no id list, so queryDataRows filters by contact_id = ? and,
            // when an account is given, by that contact's raw ids.
            loadDataParallel(resolver, resolvedId, null, rawContactIds, account, contactProperties, projCols, query, merged)
        }

        // Overwrites any identifiers set by earlier merges with the accounts queried for this
        // contact.
        contact.identifiers = ContactsQueries.queryContactAccounts(resolver, resolvedId)

        // loadLinks: query raw_contacts directly via contact_id filter
        if ("identifiers" in contactProperties) {
            // Links are loaded only when identifiers were requested; this runs after the data load
            // so the record already exists in merged.
            loadRawContacts(resolver, listOf(resolvedId), merged)
        }
        // Building happens last, after photo, data rows, identifiers and links have all been
        // attached to the same record.
        return contact.build(contactProperties, resolver)
    }
}
