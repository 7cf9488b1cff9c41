package model

import contact.data.ByteData
import contact.data.EmailData
import contact.data.EventData
import contact.data.InstantMessageEntry
import contact.data.NameData
import contact.data.NoteData
import contact.data.OrganizationEntry
import contact.data.PhoneEntry
import contact.data.PostalAddress
import contact.data.RelationEntry
import contact.data.WebsiteEntry

/** One contact, as read from the provider or decoded from the channel. */
data class ContactResult(
    @JvmField val id: String?,
    @JvmField val displayName: String?,
    @JvmField val photo: ByteData?,
    @JvmField val name: NameData?,
    @JvmField val phones: List<PhoneEntry>,
    @JvmField val emails: List<EmailData>,
    @JvmField val addresses: List<PostalAddress>,
    @JvmField val organizations: List<OrganizationEntry>,
    @JvmField val websites: List<WebsiteEntry>,
    @JvmField val socialMedias: List<InstantMessageEntry>,
    @JvmField val events: List<EventData>,
    @JvmField val relations: List<RelationEntry>,
    @JvmField val notes: List<NoteData>,
    @JvmField val android: AndroidData?,
    @JvmField val metadata: ContactMetadata?,
)
