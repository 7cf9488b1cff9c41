package app.contacts

import contact.data.NameData
import contact.data.PropertyMetadata

/** A copy of this name with the given parts replaced. */
fun NameData.copy(
    first: String? = this.first, middle: String? = this.middle, last: String? = this.last,
    prefix: String? = this.prefix, suffix: String? = this.suffix, phoneticFirst: String? = this.phoneticFirst,
    phoneticMiddle: String? = this.phoneticMiddle, phoneticLast: String? = this.phoneticLast,
    nickname: String? = this.nickname, metadata: PropertyMetadata? = this.metadata
): NameData = NameData(first, middle, last, prefix, suffix, phoneticFirst, phoneticMiddle, phoneticLast, nickname, metadata)
