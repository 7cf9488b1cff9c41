package G0

typealias Name = contact.data.NameData
typealias Photo = contact.data.ByteData
typealias PropertyMetadata = contact.data.ContactOrganization
