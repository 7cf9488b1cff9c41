package watch

import app.bridge.ControllerTask
import org.json.JSONArray

/** Sends a batch of [ChangeEvent]s to the watcher's sink, as one JSON array string, on the main looper. */
class ChangeDispatcher(@JvmField val kind: Int, @JvmField val watcher: ChangeWatcher) {
    fun dispatch(changes: List<*>) {
        val json = JSONArray()
        // Every element must be a ChangeEvent; any other element throws ClassCastException before
        // anything is posted.
        for (change in changes) json.put((change as ChangeEvent).toJson())
        watcher.mainHandler.post(ControllerTask(2, watcher, json.toString()))
    }
}
