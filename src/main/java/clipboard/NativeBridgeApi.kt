package clipboard

import android.content.Context
import app.platform.PlatformCompat
import channel.Messenger

/** The rich-text bridge's pigeon channels: clipboard image, clipboard GIF, save to the gallery. */
object NativeBridgeApi {
    private const val PREFIX = "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi."

    @JvmStatic
    fun setUp(messenger: Messenger, context: Context) {
        // The two clipboard reads share one handler body and differ only in format.
        for ((method, format) in listOf("getClipboardImage" to ClipboardImageFormat.IMAGES, "getClipboardGif" to ClipboardImageFormat.GIF)) {
            messenger.setMessageHandler(PREFIX + method) { _, reply ->
                reply.send(
                    try {
                        // Success replies with the bytes in a one-element list; any throw becomes
                        // an error list.
                        listOf(PlatformCompat.getClipboardImageBytes(context, format))
                    } catch (e: Throwable) {
                        PlatformCompat.toErrorList(e)
                    }
                )
            }
        }
        messenger.setMessageHandler(PREFIX + "saveImageToGallery") { message, reply ->
            val args = message as List<*>
            try {
                // Channel order differs from parameter order: args[4] is the nullable one and goes
                // third, args[3] goes fifth.
                PlatformCompat.saveImageToGallery(
                    args[0] as ByteArray, args[1] as String, args[4] as String?, args[2] as String,
                    { result -> reply.send(result.exceptionOrNull()?.let { PlatformCompat.toErrorList(it) } ?: listOf(null)) },
                    args[3] as String, context
                )
            } catch (e: Throwable) {
                // Covers bad casts and synchronous throws; later outcomes reply through the
                // callback, with [null] on success.
                reply.send(PlatformCompat.toErrorList(e))
            }
        }
    }
}
