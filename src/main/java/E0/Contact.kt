package E0

/** The decoded contact is the same class as the read one. */
typealias Contact = model.ContactResult
