package watch

/** The kind of a contact change, with the name sent to Dart. */
enum class ChangeType(@JvmField val value: String) {
    /**
     * The value strings are what Dart receives, so renaming a constant does not change them.
     */
    ADDED("added"),
    UPDATED("updated"),
    REMOVED("removed"),
}
