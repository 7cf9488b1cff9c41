package app.contacts

import android.content.ContentProviderOperation
import android.content.Context
import android.provider.ContactsContract
import app.bridge.AbstractMethodCallHandler
import app.utils.ContactsQueries
import channel.CallRequest
import java.util.concurrent.ExecutorService
import plugin.ResultSender

/**
 * Updates a contact from the map sent over the channel ({"contact": {...}}): refuses read-only
 * rows, picks the raw contact, replaces name and nickname, and for each requested property updates
 * the new entries that carry a dataId, deletes the old rows whose dataId is gone and inserts the new
 * entries without a dataId, in one batch.
 */
class ContactUpdateHandler(context: Context, executor: ExecutorService) : AbstractMethodCallHandler(context, executor) {

    override fun handle(call: CallRequest, result: ResultSender) {
        val resolver = context.contentResolver
        // Throws if the call carries no contact map or the contact has no id.
        val contact = ContactsQueries.contactFromJson(call.argument<Map<String, Any?>>("contact")!!)
        val id = contact.id!!
        // With no metadata no property is requested, so no plan adds operations.
        val props = contact.metadata?.properties ?: emptySet()
        val rawIds = ContactsQueries.queryRawContactIds(resolver, id, null)
        val old = ContactsLoader.lookupContact(resolver, id, props, null, rawIds, false)
        // A contact that has no raw contacts is reported as not found as well.
        if (old == null || rawIds.isEmpty()) {
            sendError(result, "Contact with ID $id not found", "flutter_contacts_error", null)
            return
        }
        // One changed read-only property fails the whole call before anything is written. Sorting
        // the names keeps the error details stable.
        val readOnly = ContactsQueries.findChangedProperties(resolver, listOf(old to contact), props)
        if (readOnly.isNotEmpty()) {
            sendError(
                result, "Contact $id has read-only properties that cannot be updated", "read_only_contact",
                mapOf("properties" to readOnly.sorted())
            )
            return
        }
        // The default account is queried only if the lambda is called.
        val rawId = ContactsQueries.findPrimaryRawContactId(resolver, old, id, rawIds) { ContactsQueries.getDefaultAccount(resolver) }
        val ops = ArrayList<ContentProviderOperation>()
        if ("name" in props) {
            // Added before the property plans, so name operations come first in the batch.
            RawContactCleanup(contact, old, rawId, ops).invoke()
        }
        // Entries match by key. Old keys missing from the update are deleted, keyed new entries
        // are updated, and unkeyed ones are inserted on rawId. For example, old {1, 2} and new {2,
        // none} give delete 1, update 2 and one insert.
        fun plan(property: String, current: List<Any?>, updated: List<Any?>, key: (Any?) -> Any?, insert: (Any?, Any?) -> Any?,
                 update: (Any?) -> Any?, delete: (Any?) -> Any?) {
            // Unrequested properties stay as they are, even when the map holds values for them.
            if (property !in props) return
            val kept = updated.mapNotNull(key).toSet()
            for (item in current) {
                // Old rows without a key are never deleted.
                if (key(item) != null && key(item) !in kept) ops.add(delete(item) as ContentProviderOperation)
            }
            for (item in updated) {
                ops.add((if (key(item) != null) update(item) else insert(item, rawId)) as ContentProviderOperation)
            }
        }
        plan("phone", old.phones, contact.phones, FieldSelector(17), ItemCombiner(8), UpdatePhoneOperation.INSTANCE, DeletePhoneOperation.INSTANCE)
        plan("email", old.emails, contact.emails, FieldSelector(12), ItemCombiner(2), EmailUpdateMapper.INSTANCE, EmailDeleteMapper.INSTANCE)
        plan("address", old.addresses, contact.addresses, FieldSelector(10), ItemCombiner(0), AddressUpdateMapper.INSTANCE, AddressDeleteMapper.INSTANCE)
        plan(
            "organization", old.organizations, contact.organizations, FieldSelector(11), ItemCombiner(1),
            UpdateOrganizationOperation.INSTANCE, DeleteOrganizationOperation.INSTANCE
        )
        plan(
            "website", old.websites, contact.websites, FieldSelector(16), ItemCombiner(7),
            WebsiteUpdateOperation.WEBSITE_UPDATE, WebsiteDeleteOperation.WEBSITE_DELETE
        )
        plan(
            "socialMedia", old.socialMedias, contact.socialMedias, FieldSelector(13), ItemCombiner(3),
            UpdateSocialMediaOperation.INSTANCE, SocialMediaDeleteOperation.SOCIAL_MEDIA_DELETE
        )
        plan("event", old.events, contact.events, FieldSelector(14), ItemCombiner(5), UpdateEventOperation.INSTANCE, DeleteEventOperation.INSTANCE)
        plan(
            "relation", old.relations, contact.relations, FieldSelector(9), ItemCombiner(4),
            UpdateRelationOperation.INSTANCE, DeleteRelationOperation.INSTANCE
        )
        plan("note", old.notes, contact.notes, FieldSelector(15), ItemCombiner(6), UpdateNoteOperation.INSTANCE, DeleteNoteOperation.INSTANCE)
        // Within each property, deletes come before updates and inserts in this batch.
        resolver.applyBatch(ContactsContract.AUTHORITY, ops)
        sendSuccess(result, null)
    }
}
