package watch

import android.content.ContentResolver
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import app.bridge.ControllerTask
import channel.EventChannel
import channel.EventOutput
import scan.HashScanner
import java.util.concurrent.Executor
import java.util.function.Supplier

/**
 * Stream handler for contact changes: on listen it takes a baseline of contact hashes and watches
 * the contacts provider; each change rescans on [executor] and emits the differences.
 */
class ChangeWatcher(private val resolver: ContentResolver, private val executor: Executor) : EventChannel.StreamHandler {
    /**
     * Created on first use, on the executor thread that runs the first scan.
     */
    private val lazyScanner = lazy { HashScanner(resolver) }

    @JvmField
    val scanner: Supplier<HashScanner> = Supplier { lazyScanner.value }

    @JvmField
    @Volatile
    var eventSink: EventOutput? = null

    /**
     * Written by the executor and read by later rescans on it, so the field is volatile.
     */
    @JvmField
    @Volatile
    var lastHashes: Map<String, Int>? = null

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Notices arrive on the main looper; the scan itself runs on the executor.
     */
    private val observer = object : ContentObserver(mainHandler) {
        override fun onChange(selfChange: Boolean) {
            // The baseline is the one current when the rescan runs on [executor], so notices that arrive
            // before a rescan give one set of events. Without a baseline there is nothing to compare against yet.
            executor.execute { lastHashes?.let { ControllerTask(1, this@ChangeWatcher, it).run() } }
        }
    }

    override fun onListen(arguments: Any?, sink: EventOutput) {
        eventSink = sink
        // The provider is watched from the moment the baseline is taken.
        executor.execute {
            lastHashes = scanner.get().computeHashes()
            // Skipped if the stream was cancelled during the scan, so no observer is registered
            // for a closed stream.
            if (eventSink != null) resolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer)
        }
    }

    override fun onCancel(arguments: Any?) {
        resolver.unregisterContentObserver(observer)
        eventSink = null
    }
}
