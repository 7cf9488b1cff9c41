package contact.data

/** Photo bytes: thumbnail and full size. Equality and hash go by the bytes' contents. */
class ByteData(@JvmField val thumbnail: ByteArray?, @JvmField val fullSize: ByteArray? = null) {
    /** Keeps each of this photo's parts and takes [other]'s where this one has none. */
    fun merge(other: ByteData): ByteData = ByteData(thumbnail ?: other.thumbnail, fullSize ?: other.fullSize)

    /**
     * contentEquals treats two null arrays as equal, so two empty photos compare equal.
     */
    override fun equals(other: Any?): Boolean =
        other is ByteData && thumbnail.contentEquals(other.thumbnail) && fullSize.contentEquals(other.fullSize)

    /**
     * A null array hashes to 0; for example, a thumbnail alone gives 31 times its content hash.
     */
    override fun hashCode(): Int = 31 * thumbnail.contentHashCode() + fullSize.contentHashCode()
}
