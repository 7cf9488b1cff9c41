package H0

/** Data id keys of email, address, organization, website, social media, event, relation and note (kinds 1-8). */
typealias DataKeySelectors = app.contacts.FieldValueSelector
/** Kind 29 (the default branch) is the phone data id key. */
typealias ValueSelectors = app.contacts.FieldSelector
