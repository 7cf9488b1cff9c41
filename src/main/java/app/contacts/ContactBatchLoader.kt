package app.contacts

typealias ContactBatchLoader = BatchLoader
