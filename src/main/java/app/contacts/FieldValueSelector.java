/*
 * Maps one input object to a value chosen by the integer kind fixed at construction, so one class
 * serves as many single-argument functions. Kinds 1 to 8 pull the data id out of a contact entry's
 * metadata, kinds 0, 9 and 10 answer a constant, kinds 11 to 14 return null, kind 15 keeps only a
 * coroutine dispatcher, and any other kind yields Unit. Each branch casts its argument first, so
 * passing the wrong type for a kind throws ClassCastException.
 */
package app.contacts;

import cache.InitBarrierA;
import cache.InitBarrierB;
import cache.InitBarrierC;
import contact.data.PropertyMetadata;
import contact.data.EmailData;
import contact.data.EventData;
import contact.data.InstantMessageEntry;
import contact.data.NoteData;
import contact.data.OrganizationEntry;
import contact.data.PostalAddress;
import contact.data.RelationEntry;
import contact.data.WebsiteEntry;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineDispatcher;
import outcome.BoxedResult;

public final class FieldValueSelector implements Function1 {

	public final int kind;

	public FieldValueSelector(final int kind) {
		this.kind = kind;
	}

	// Cases 1 to 8 return the data id from an entry's metadata, or null when it has none
	@Override
	public final Object invoke(final Object obj) {

		switch (this.kind) {
			// The string is only cast, never read, so the result is "?" for any string and also
			// for null, which passes the cast.
			case 0:
				final String it = (String) obj;
				return "?";
			case 1: {
				final EmailData email = (EmailData) obj;
				final PropertyMetadata metadata = email.metadata;
				// If kinds 1 to 8 feed sortByKey, an entry lacking metadata or a data id keys as
				// an empty string and sorts ahead of entries that have one.
				return (metadata == null) ? null : metadata.dataId;
			}
			case 2: {
				final PostalAddress address = (PostalAddress) obj;
				final PropertyMetadata metadata = address.metadata;
				return (metadata == null) ? null : metadata.dataId;
			}
			case 3: {
				final OrganizationEntry organization = (OrganizationEntry) obj;
				final PropertyMetadata metadata = organization.metadata;
				return (metadata == null) ? null : metadata.dataId;
			}
			case 4: {
				final WebsiteEntry website = (WebsiteEntry) obj;
				final PropertyMetadata metadata = website.metadata;
				return (metadata == null) ? null : metadata.dataId;
			}
			case 5: {
				final InstantMessageEntry socialMedia = (InstantMessageEntry) obj;
				final PropertyMetadata metadata = socialMedia.metadata;
				return (metadata == null) ? null : metadata.dataId;
			}
			case 6: {
				final EventData event = (EventData) obj;
				final PropertyMetadata metadata = event.metadata;
				return (metadata == null) ? null : metadata.dataId;
			}
			case 7: {
				final RelationEntry relation = (RelationEntry) obj;
				final PropertyMetadata metadata = relation.metadata;
				return (metadata == null) ? null : metadata.dataId;
			}
			case 8: {
				final NoteData note = (NoteData) obj;
				final PropertyMetadata metadata = note.metadata;
				return (metadata == null) ? null : metadata.dataId;
			}
			case 9:
				final String it2 = (String) obj;
				return "?";
			case 10:
				final String it3 = (String) obj;
				return "?";
			case 11: {
				final BoxedResult value = (BoxedResult) obj;
				// The value is cast but unused, so any BoxedResult or null gives null.
				return null;
			}
			case 12: {
				final BoxedResult value = (BoxedResult) obj;
				// Reading this static field makes the JVM initialize InitBarrierA if it has not
				// been yet; the value is discarded and the branch returns null. Kinds 13 and 14 do
				// the same with their own classes.
				final int staticValue = InitBarrierA.value;
				return null;
			}
			case 13: {
				final BoxedResult value = (BoxedResult) obj;
				final int staticValue = InitBarrierB.value;
				return null;
			}
			case 14: {
				final BoxedResult value = (BoxedResult) obj;
				final int staticValue = InitBarrierC.value;
				return null;
			}
			case 15:
				// The element itself is returned only when it is a CoroutineDispatcher, otherwise null.
				final CoroutineContext.Element element = (CoroutineContext.Element) obj;
				return (element instanceof CoroutineDispatcher) ? ((CoroutineDispatcher) element) : null;
			default:
				// The default branch casts to BoxedResult, so other input types throw
				// ClassCastException, and it always returns Unit.INSTANCE.
				final BoxedResult value = (BoxedResult) obj;
				return Unit.INSTANCE;
		}

	}
}
