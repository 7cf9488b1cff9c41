@file:JvmName("CursorReaders")

package app.bridge

import android.database.Cursor

/** Extension forms of [CursorUtils]' null-returning column readers. */
fun Cursor.getStringOrNull(name: String): String? = CursorUtils.getStringOrNull(this, name)

/**
 * Long form of getStringOrNull, used here for the last-updated timestamp.
 */
fun Cursor.getLongOrNull(name: String): Long? = CursorUtils.getLongOrNull(this, name)
