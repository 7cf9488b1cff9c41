package A0

typealias CursorUtils = app.bridge.CursorUtils
