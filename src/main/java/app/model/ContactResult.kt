package app.model

typealias ContactResult = model.ContactResult
