package app.format

typealias SqlIdFormatter = formatters.SqlIdFormatter
