package H0

typealias ChangedDataQuery = app.contacts.TaskDispatcher
