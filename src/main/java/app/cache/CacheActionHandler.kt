/*
 * Answers a channel message by releasing one cached entry or clearing every cache collection,
 * depending on the mode fixed at construction. The reply is sent once: a one-element list holding
 * null on success, or a three-element error list on failure.
 */
package app.cache

import android.util.Log
import channel.MessageHandler
import channel.Reply

// Mode 0 drops a single entry by id; any other mode empties the whole store.
internal class CacheActionHandler(
    private val cache: CacheStore,
    private val mode: Int
) : MessageHandler {
    override fun handle(data: Any?, reply: Reply) {
        when (mode) {
            0 -> {
                // The id must be the first element of a list, and these casts sit outside the try,
                // so a malformed message throws from handle instead of yielding an error reply.
                val cachedId = (data as List<Any?>)[0] as Long
                reply.send(
                    try {
                        cache.releaseCollected()
                        val entry = cache.get(cachedId)
                        // Only Destroyable entries are destroyed; others are just removed from the
                        // strong map, and the weak collections stay untouched.
                        if (entry is Destroyable) {
                            entry.destroy()
                        }
                        cache.strongEntries.remove(cachedId)
                        listOf(null)
                    } catch (e: Throwable) {
                        // CacheException yields code, message and details; any other throwable
                        // yields class name, text and a cause-plus-stacktrace string.
                        when (e) {
                            is CacheException -> listOf(e.code, e.message, e.details)
                            else -> listOf(
                                e::class.java.simpleName,
                                e.toString(),
                                "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                            )
                        }
                    }
                )
            }
            else -> {
                reply.send(
                    try {
                        cache.instanceIds.clear()
                        cache.weakEntries.clear()
                        cache.strongEntries.clear()
                        cache.weakEntryIds.clear()
                        listOf(null)
                    } catch (e: Throwable) {
                        when (e) {
                            is CacheException -> listOf(e.code, e.message, e.details)
                            else -> listOf(
                                e::class.java.simpleName,
                                e.toString(),
                                "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                            )
                        }
                    }
                )
            }
        }
    }
}
