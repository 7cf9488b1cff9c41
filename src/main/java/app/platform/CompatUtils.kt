package app.platform

import android.content.Context
import android.content.res.Resources
import android.os.Process
import errors.PluginException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Font temp-file helpers and the pigeon error reply. */
object CompatUtils {
    fun getCacheFile(context: Context): File? {
        // Pid and tid in the name keep threads apart, and createNewFile settles any remaining
        // race.
        val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
        // Tries up to 100 names, such as .font123-456-0 to .font123-456-99. Returns null if every
        // one exists or fails.
        for (i in 0 until 100) {
            val file = File(context.cacheDir, prefix + i)
            try {
                if (file.createNewFile()) return file
            } catch (e: IOException) {
            }
        }
        return null
    }

    fun writeFontFile(file: File, resources: Resources?, id: Int): Boolean {
        // Without resources there is nothing to write, which is reported as false.
        resources ?: return false
        return try {
            // Both streams close even when copying fails. A partly written file is left in place.
            resources.openRawResource(id).use { input -> FileOutputStream(file).use { input.copyTo(it) } }
            true
        } catch (e: IOException) {
            false
        }
    }

    fun sendError(callback: (Result<Unit>) -> Unit, code: String, message: String?, details: Any?) {
        callback(Result.failure(PluginException(code, message, details)))
    }
}
