package x0

typealias AccountInfo = accounts.AccountKey
