package H0

typealias AccountsChunkQuery = app.contacts.ContactAccountLoader
