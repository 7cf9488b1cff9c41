package app.record

typealias ContactRecord = loading.ContactRecord
