package app.bridge

typealias AccountKey = accounts.AccountKey
