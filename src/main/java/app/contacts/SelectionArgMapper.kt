package app.contacts

/** A "?" placeholder per selection argument. */
class SelectionArgMapper(kind: Int) : formatters.SqlIdFormatter(kind)
