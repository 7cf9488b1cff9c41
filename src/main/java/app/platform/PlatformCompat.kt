/*
 * Collects Android compatibility helpers behind an abstract base whose subclasses supply typeface
 * creation and API client building, while the companion object holds standalone static utilities.
 * The companion covers font matching, guarded reflection and WebView provider lookup,
 * parent-activity resolution, saving, decoding and clipboard reading of images, a one-shot
 * multicast DNS TXT lookup, error-list conversion, and mapping of Bluetooth LE objects into plain
 * data types. The TXT lookup flows through queryTxtRecord, which builds the query with
 * buildDnsQuery, then checks each reply with parseTxtResponse, which uses readDomainName to decode
 * names. Nullable companion fields act as process-wide lazy caches, where null means "not looked
 * up yet".
 */
package app.platform

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Typeface
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.os.ParcelUuid
import android.provider.MediaStore
import android.util.Log
import android.webkit.WebView
import api.ApiClient
import api.ConnectionCallbacks
import api.ConnectionFailedListener
import ble.AdvertiseDataConfig
import ble.AdvertiseSettingsConfig
import ble.BluetoothState
import ble.CharacteristicInfo
import ble.ConnectionState
import ble.DescriptorInfo
import ble.Device
import ble.DeviceInfo
import ble.ServiceInfo
import clientsettings.ClientOptions
import clipboard.ClipboardImageFormat
import dnsquery.DnsQuery
import errors.PluginException
import fontresources.FontFamily
import fonts.FontInfo
import imageinfo.ImageSize
import kotlin.math.abs
import kotlin.reflect.KClass
import listeners.ClientListener
import txt.TxtRecord
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.MulticastSocket
import java.net.SocketTimeoutException
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

abstract class PlatformCompat {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(variant: Int)

    abstract fun createFromFontFamily(context: Context, fontFamily: FontFamily?, resources: Resources, cookie: Int): Typeface?
    abstract fun createFromFontInfo(context: Context, fonts: Array<FontInfo>, style: Int): Typeface?

    open fun createTypefaceFromResources(context: Context, resources: Resources?, id: Int, path: String?, style: Int): Typeface? {
        // Writes the font resource to a temporary cache file and loads it from disk; a null cache
        // file or a failed write yields null.
        val tmpFile = CompatUtils.getCacheFile(context) ?: return null
        try {
            if (!CompatUtils.writeFontFile(tmpFile, resources, id)) return null
            // The typeface is created before the finally block deletes the file, so the returned
            // object no longer needs the file on disk.
            val typeface = Typeface.createFromFile(tmpFile.path)
            return typeface
        } catch (e: RuntimeException) { // Unable to read the file, fall through.
        } finally {
            tmpFile.delete()
        }
        return null
    }

    /**
     * The base class always throws, so only subclasses that override this method support fallback
     * lists.
     */
    open fun createTypefaceWithFallback(context: Context, fonts: List<FontInfo>, style: Int): Typeface? { throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+") }

    open fun createClient(
        context: Context,
        looper: Looper,
        clientOptions: ClientOptions,
        optimalParams: Any?,
        connectedListener: ConnectionCallbacks?,
        failedListener: ConnectionFailedListener?
    ): ApiClient {
        // Non-null listeners must also implement ClientListener, or these casts throw
        // ClassCastException; null listeners pass through unchanged.
        return buildClient(
            context,
            looper,
            clientOptions,
            optimalParams,
            connectedListener as ClientListener?,
            failedListener as ClientListener?
        )
    }

    open fun buildClient(
        context: Context,
        looper: Looper,
        clientOptions: ClientOptions?,
        optimalParams: Any?,
        connectedListener: ClientListener?,
        failedListener: ClientListener?
    ): ApiClient {
        // Subclasses that reach createClient must override this, because the base implementation
        // always throws.
        throw UnsupportedOperationException("buildClient must be implemented")
    }

    open fun onError(i: Int) {}

    open fun onReset() {}

    companion object {
        /**
         * Runs a reflective probe: it returns the probe's result, logs `what` when the probe
         * reports false, and turns ClassNotFoundException or NoSuchMethodException into a logged
         * false. Any other exception from the action propagates to the caller.
         */
        fun runGuardedReflection(what: String?, action: () -> Boolean): Boolean {
            return try {
                val isAvailable = action()
                if (!isAvailable && what != null) {
                    Log.e("ReflectionGuard", what)
                }
                isAvailable
            } catch (ce: ClassNotFoundException) {
                Log.e("ReflectionGuard", "ClassNotFound: " + what.orEmpty())
                false
            } catch (ce: NoSuchMethodException) {
                Log.e("ReflectionGuard", "NoSuchMethod: " + what.orEmpty())
                false
            }
        }

        /**
         * Scores each font by twice its weight distance plus one for an italic mismatch, and keeps
         * the lowest score. For example, with style BOLD the target is 700, so a non-italic 600
         * scores 200 and an italic 700 scores 1, and the italic 700 wins. On a tie the earlier
         * font is kept because the comparison is strict, and an empty array gives null.
         */
        fun findBestMatch(fonts: Array<FontInfo>, style: Int): FontInfo? {
            // Any style without the BOLD bit targets the regular weight 400, and any style with it
            // targets 700.
            val targetWeight = if ((Typeface.BOLD and style) == 0) 400 else 700
            val targetItalic = (Typeface.ITALIC and style) != 0

            var bestMatch: FontInfo? = null
            var bestScore = Int.MAX_VALUE
            for (font in fonts) {
                val score = abs(font.weight - targetWeight) * 2 + (if (font.italic == targetItalic) 0 else 1)

                if (bestMatch == null || bestScore > score) {
                    bestMatch = font
                    bestScore = score
                }
            }
            return bestMatch
        }

        fun returnsType(method: Method, type: KClass<*>): Boolean {
            return method.returnType == type.java
        }

        /**
         * Finds the class loader of the installed WebView implementation, loads the
         * support-library glue class from it without running its static initializer, and invokes
         * the glue's static factory method. The result is the raw InvocationHandler that the
         * provider returns.
         */
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun webViewProviderFactory(): InvocationHandler {
            // From API 28 the loader is public API; on older releases the hidden static getFactory
            // method is invoked reflectively and its object's class loader is used instead.
            val webViewClassLoader: ClassLoader? = if (Build.VERSION.SDK_INT >= 28) {
                WebView.getWebViewClassLoader()
            } else {
                val factory: Any? = try {
                    val getFactoryMethod = WebView::class.java.getDeclaredMethod("getFactory")
                    getFactoryMethod.isAccessible = true
                    getFactoryMethod.invoke(null)
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException(e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(e)
                }
                factory!!.javaClass.classLoader
            }
            return Class.forName(
                "org.chromium.support_lib_glue.SupportLibReflectionUtil",
                false,
                webViewClassLoader
            )
                .getDeclaredMethod("createWebViewProviderFactory")
                .invoke(null) as InvocationHandler
        }

        /**
         * Resolves the parent activity declared for this activity, preferring the manifest
         * attribute over the support meta-data key. A missing component surfaces as
         * IllegalArgumentException.
         */
        fun getParentActivityName(activity: Activity): String? {
            try {
                val info: ActivityInfo = activity.packageManager.getActivityInfo(
                    activity.componentName,
                    if (Build.VERSION.SDK_INT >= 29) 269222528 else 787072
                )

                val parentActivity: String? = info.parentActivityName

                if (parentActivity != null) {
                    return parentActivity
                }

                // Search metaData
                val value = info.metaData?.getString("android.support.PARENT_ACTIVITY")

                if (value != null) {
                    // A value such as ".Main" is relative to the package, so for package
                    // "com.example.app" it becomes "com.example.app.Main"; a fully qualified value
                    // is returned as is.
                    return if (value[0] == '.') {
                        activity.packageName + value
                    } else {
                        value
                    }
                }

                return null
            } catch (e: PackageManager.NameNotFoundException) {
                throw IllegalArgumentException(e)
            }
        }

        /**
         * Writes the bytes into a new file under the public Pictures directory, optionally inside
         * a subfolder, then asks the media scanner to index it. Every failure path reports through
         * methodChannel and returns, and success is reported only after the scan request. Errors
         * from opening the output file are not reported through the callback; they propagate as
         * IOException.
         */
        @Throws(IOException::class)
        fun saveImageToGallery(
            image: ByteArray?,
            name: String?,
            folderName: String?,
            extension: String,
            methodChannel: (Result<Unit>) -> Unit,
            mimeType: String,
            context: Context
        ) {
            val directory = if (folderName != null) {
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName)
            } else {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            }

            // mkdirs creates any missing parents as well; when it returns false the save is
            // abandoned with DIRECTORY_CREATION_FAILED.
            if (!directory.exists()) {
                val directoryCreated = directory.mkdirs()
                if (!directoryCreated) {
                    CompatUtils.sendError(
                        methodChannel,
                        "DIRECTORY_CREATION_FAILED",
                        "Failed to create directory: ${directory.absolutePath}",
                        null
                    )
                    return
                }
            }

            val timestamp = System.currentTimeMillis()
            val uniqueID = UUID.randomUUID()
            // The millisecond timestamp plus a random UUID keeps names distinct, for example
            // "photo-<millis>-<uuid>.png". A null name appears literally as "null" in the
            // template.
            val fileName = "$name-$timestamp-$uniqueID.$extension"

            val imageFile = File(directory, fileName)

            if (imageFile.exists()) {
                CompatUtils.sendError(methodChannel, "FILE_EXISTS", "A file with the name `$imageFile` already exists.", null)
                return
            }

            // Write the image bytes to the file using "use" to ensure it's closed properly
            FileOutputStream(imageFile).use { stream ->
                try {
                    stream.write(image)
                } catch (exception: IOException) {
                    CompatUtils.sendError(methodChannel, "SAVE_FAILED", "Failed to save the image to the gallery: ${exception.message}", exception.toString())
                    return
                }
            }

            // The scan runs asynchronously with no completion callback, so the success result does
            // not wait for indexing.
            MediaScannerConnection.scanFile(
                context,
                arrayOf(imageFile.absolutePath),
                arrayOf(mimeType),
                null
            )

            // Return the result in saved Result format
            methodChannel(Result.success(Unit))
        }

        private const val tag = "QuillNativeBridgePlugin"

        /**
         * Marks a MediaStore item as no longer pending so other apps can see it; call it only
         * after the content has been fully written. The values object is cleared first so that
         * only IS_PENDING is sent in the update.
         */
        fun clearPendingFlag(
            imageDetails: ContentValues,
            contentResolver: ContentResolver,
            uri: Uri
        ) {
            imageDetails.clear()
            imageDetails.put(MediaStore.Images.Media.IS_PENDING, 0)
            // Zero updated rows means the URI matched nothing; this is only logged, and the caller
            // gets no signal.
            if (contentResolver.update(uri, imageDetails, null, null) == 0) {
                Log.e(tag, "Failed to update image state for URI: $uri")
            }
        }

        /**
         * Reads the rotation of the first image track and stores display dimensions derived from
         * the raw size already in imageInfo. For example, raw 4000x3000 with rotation 90 becomes
         * width 3000 and height 4000.
         */
        fun readHeifDimensions(imageInfo: ImageSize, localFilePath: MediaExtractor) {
            try {
                var rotationDegrees = 0

                for (i in 0..<localFilePath.trackCount) {
                    val mime = localFilePath.getTrackFormat(i)
                    val trackFormat = mime.getString(MediaFormat.KEY_MIME)

                    // Only the first track with an image MIME type is used; if none exists,
                    // imageInfo is left untouched.
                    if (trackFormat != null && trackFormat.startsWith("image/")) {
                        if (mime.containsKey(MediaFormat.KEY_ROTATION)) {
                            rotationDegrees = mime.getInteger(MediaFormat.KEY_ROTATION)
                        }

                        var width = imageInfo.rawWidth
                        var height = imageInfo.rawHeight
                        if (rotationDegrees == 90 || rotationDegrees == 270) {
                            val temp = width
                            width = height
                            height = temp
                        }

                        imageInfo.height = height
                        imageInfo.width = width
                        imageInfo.rotation = rotationDegrees
                        break
                    }
                }
            } catch (exception: Exception) {
                Log.e("MediaMetadataReader", "Failed to decode HEIF image using MediaExtractor", exception)
            }
        }

        /**
         * Decodes with ImageDecoder from API 28 and with BitmapFactory on older releases. In the
         * older branch a null stream raises IllegalStateException, which is not an IOException,
         * and a stream that BitmapFactory cannot decode raises IOException.
         */
        @Throws(IOException::class)
        fun decodeBitmap(resolver: ContentResolver, uri: Uri): Bitmap {
            if (Build.VERSION.SDK_INT >= 28) {
                val src = ImageDecoder.createSource(resolver, uri)
                return ImageDecoder.decodeBitmap(src)
            } else {
                val inputStream = resolver.openInputStream(uri) ?: throw IllegalStateException("Input stream is null, the provider might have recently crashed.")
                return inputStream.use { stream ->
                    BitmapFactory.decodeStream(stream)
                        ?: throw IOException("The image could not be decoded using the `BitmapFactory.decodeStream`.")
                }
            }
        }

        @JvmField
        var cachedFlagOne: Boolean? = null

        @JvmField
        var cachedFlagTwo: Boolean? = null

        /**
         * Returns true when the device reports the "cn.google" feature and runs below API 26 or on API 30 and up.
         * The watch feature is looked up and cached as well.
         */
        fun isWearDevice(context: Context): Boolean {
            val packageManager = context.packageManager

            if (hasWatchFeature == null) {
                hasWatchFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)
            }
            hasWatchFeature!!

            if (hasCnGoogleFeature == null) {
                hasCnGoogleFeature = context.packageManager.hasSystemFeature("cn.google")
            }
            if (hasCnGoogleFeature!!) {
                val sdkInt = Build.VERSION.SDK_INT
                // Only the feature lookups are cached; the SDK check runs on every call.
                if (sdkInt < 26 || sdkInt >= 30) {
                    return true
                }
            }
            return false
        }

        /**
         * Sends one TXT question for the name from buildHostnameLabels to the mDNS group, waits up
         * to two seconds in total, and returns the first matching record. Reply packets that do
         * not match are ignored, and the loop keeps waiting until the deadline.
         */
        fun queryTxtRecord(dnsQuery: DnsQuery, port: Int?, flags: Int): TxtRecord? {
            var port: Int? = port

            // With the DEFAULT_PORT_MASK bit set, the port argument is discarded and the socket
            // binds to any free local port.
            if ((flags and DEFAULT_PORT_MASK) != 0) {
                port = null
            }

            try {
                // The group address and port can be overridden through system properties; the
                // defaults are the standard mDNS group and port.
                val group: InetAddress = InetAddress.getByName(System.getProperty("mdns.group", "224.0.0.251"))
                val questionName = buildHostnameLabels(dnsQuery)
                (if (port == null) MulticastSocket() else MulticastSocket(port)).use { socket ->
                    socket.setReuseAddress(true)
                    socket.joinGroup(group)

                    val request: ByteArray = buildDnsQuery(dnsQuery, TXT_RECORD)
                    val packet = DatagramPacket(request, request.size, group, System.getProperty("mdns.port", "5353").toInt())
                    socket.setTimeToLive(255)
                    socket.send(packet)

                    val buf = ByteArray(4096)
                    val responsePacket = DatagramPacket(buf, buf.size)

                    // The two-second limit covers the whole exchange: each receive is given only
                    // the time left, so a stream of non-matching replies cannot extend the wait.
                    val deadline = System.currentTimeMillis() + 2000
                    while (System.currentTimeMillis() < deadline) {
                        val remaining = (deadline - System.currentTimeMillis()).toInt()
                        if (remaining <= 0) break

                        // When the remaining time passes with no packet, receive throws
                        // SocketTimeoutException, which leaves the use block (closing the socket)
                        // and goes to the handler below.
                        socket.setSoTimeout(remaining)
                        socket.receive(responsePacket)

                        val result = parseTxtResponse(responsePacket.data, responsePacket.length, questionName)
                        if (result != null) return result
                    }
                    return null
                }
            } catch (ignored: SocketTimeoutException) {
                // The retry happens only after a timeout on an unbound port: it binds to the mDNS
                // port with flags 4, which lacks the mask bit, so the second call cannot recurse
                // again. A timeout on that call returns null.
                if (port == null) {
                    Log.d("TXTRecord", "Unable to query for a TXT record. Will now retry with a different port...")
                    return queryTxtRecord(dnsQuery, System.getProperty("mdns.port", "5353").toInt(), 4)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Builds a DNS message with a 12-byte header and one question per type. The ID and flags
         * are zero, QDCOUNT equals the number of types, and the other counts are zero.
         */
        @Throws(IOException::class)
        fun buildDnsQuery(dnsQuery: DnsQuery, vararg types: Int): ByteArray {
            val baos = ByteArrayOutputStream()
            val dos = DataOutputStream(baos)
            dos.writeInt(0x00000000)
            dos.writeShort(types.size)
            dos.writeShort(0)
            dos.writeShort(0)
            dos.writeShort(0)

            var nameOffset = -1
            for (type in types) {
                // Only the first question writes the full name, as length-prefixed UTF-8 labels
                // ended by a zero byte; each later question reuses it through a two-byte
                // compression pointer.
                if (nameOffset == -1) {
                    nameOffset = dos.size()
                    for (label in buildHostnameLabels(dnsQuery)) {
                        val bytes = label.toByteArray(StandardCharsets.UTF_8)
                        dos.write(bytes.size)
                        dos.write(bytes)
                    }
                    dos.write(0)
                } else {
                    // The name always begins right after the header, at offset 12, so the pointer
                    // bytes are 0xC0 and 0x0C.
                    dos.write((nameOffset shr 8) or 0xc0)
                    dos.write(nameOffset and 0xff)
                }

                dos.writeShort(type)
                // Class 1 (IN) with the top bit set, which in multicast DNS asks for a unicast
                // reply.
                dos.writeShort(1 or (1 shl 15))
            }
            dos.close()
            return baos.toByteArray()
        }

        /**
         * Constructs a fully qualified hostname as a list of labels.
         * The prefix is taken as one label, trailing dots are stripped from the hostname before it is split,
         * and the "local" top-level domain is appended.
         */
        fun buildHostnameLabels(dnsQuery: DnsQuery): ArrayList<String> {
            // For example, prefix "printer" with hostname "office." gives the labels printer,
            // office and local.
            val prefixLabels = listOf(dnsQuery.prefix)

            // Handle hostname domain: Strip trailing dots to prevent empty labels
            val hostnameLabels: List<String> = dnsQuery.hostname.dropLastWhile { it == '.' }.split('.')

            return ArrayList<String>(prefixLabels.size + hostnameLabels.size + 1).apply {
                addAll(prefixLabels)
                addAll(hostnameLabels)
                add("local")
            }
        }

        /**
         * Reads the header counts, skips the question section, then walks the answer, authority
         * and additional records in order and returns the first TXT record whose name labels equal
         * questionName exactly (case-sensitive list equality). Returns null when none match, and
         * throws EOFException when the packet is shorter than its counts claim.
         */
        @Throws(IOException::class)
        fun parseTxtResponse(buffer: ByteArray, len: Int, questionName: ArrayList<String>): TxtRecord? {
            val dis = DataInputStream(ByteArrayInputStream(buffer, 0, len))

            dis.readShort()
            dis.readShort()
            val qdCount = dis.readUnsignedShort()
            val anCount = dis.readUnsignedShort()
            val nsCount = dis.readUnsignedShort()
            val arCount = dis.readUnsignedShort()

            for (i in 0..<qdCount) {
                // Each question holds a name followed by type and class, which are read and
                // discarded to reach the records.
                readDomainName(dis, buffer, len)
                dis.readShort()
                dis.readShort()
            }

            val totalRecords = anCount + nsCount + arCount
            for (i in 0..<totalRecords) {
                val recordName = readDomainName(dis, buffer, len)

                val recordType = dis.readShort()
                // The record class is read and discarded, so class and cache-flush bits play no
                // part in matching.
                dis.readShort()
                val ttl = dis.readInt()
                val rdLength = dis.readUnsignedShort()
                val rdData = ByteArray(rdLength)
                // Each record's data is read in full even when it is not used, which keeps the
                // stream aligned on the next record.
                dis.readFully(rdData)

                if (recordType.toInt() == TXT_RECORD && recordName == questionName) {
                    val record = TxtRecord()
                    val rdDis = DataInputStream(ByteArrayInputStream(rdData))

                    // TXT data is a sequence of strings, each prefixed by a one-byte length;
                    // reaching the end of the data ends the loop.
                    while (true) {
                        val stringLen = try {
                            rdDis.readUnsignedByte()
                        } catch (e: EOFException) {
                            break
                        }
                        val stringBytes = ByteArray(stringLen)
                        rdDis.readFully(stringBytes)

                        val fullString = String(stringBytes, StandardCharsets.UTF_8)
                        var key: String
                        var value: String? = null
                        // Splitting happens at the first '=' only, so "path=/a=b" gives key "path"
                        // and value "/a=b".
                        val eqIdx = fullString.indexOf('=')

                        if (eqIdx != -1) {
                            key = fullString.substring(0, eqIdx)
                            value = fullString.substring(eqIdx + 1)
                        } else {
                            key = fullString
                        }

                        // When a key repeats, the first value is kept; a bare key without '=' is
                        // stored with the literal string "null".
                        if (!record.attributes.containsKey(key)) {
                            record.attributes[key] = value ?: "null"
                        }
                    }
                    record.name = recordName.joinToString(".")
                    record.labels = recordName
                    record.ttl = ttl
                    return record
                }
            }
            return null
        }

        /**
         * Reads a name as a list of labels up to a zero byte, following compression pointers into
         * wholePacket. The caller's stream advances only over the bytes before the first pointer
         * and the two pointer bytes themselves, which is where the name ends in the record.
         */
        @Throws(IOException::class)
        fun readDomainName(dis: DataInputStream, wholePacket: ByteArray, len: Int): ArrayList<String> {
            val labels = ArrayList<String?>()
            var lengthCheck = 0
            var recursion = 0

            var inputStream = dis

            while (true) {
                val length = inputStream.readUnsignedByte()
                if (length == 0) break

                // A byte with both top bits set starts a pointer: its low six bits and the
                // following byte form a 14-bit offset into the packet.
                if ((length and 0xC0) == 0xC0) {
                    // Avoid cyclic references
                    if (++recursion * 2 >= len) {
                        throw IOException("cyclic empty references in domain name")
                    }
                    val offset = ((length and 0x3F) shl 8) or inputStream.readUnsignedByte()
                    // Reading continues from a fresh stream at the target offset, so a later
                    // pointer is resolved from there.
                    inputStream = DataInputStream(ByteArrayInputStream(wholePacket, offset, len - offset))
                } else {
                    val labelBytes = ByteArray(length)
                    inputStream.readFully(labelBytes)
                    val label = String(labelBytes, StandardCharsets.UTF_8)
                    labels.add(label)

                    // The running label length is capped at the packet length to stop loops of
                    // pointers that each add labels.
                    lengthCheck += label.length
                    if (lengthCheck > len) {
                        throw IOException("cyclic non-empty references in domain name")
                    }
                }
            }

            // Only non-null strings are ever added, so the list can be returned with String
            // elements.
            return labels as ArrayList<String>
        }

        /**
         * DNS resource record type for TXT, compared against each record type in parseTxtResponse.
         */
        private const val TXT_RECORD = 16

        // Bit in the flags argument of queryTxtRecord that makes it use the default port.
        private const val DEFAULT_PORT_MASK = 2

        /**
         * Null means the watch feature has not been queried yet; isWearDevice fills it on its
         * first call.
         */
        @JvmField
        var hasWatchFeature: Boolean? = null

        /**
         * Tri-state cache for the "cn.google" feature, filled once by isWearDevice and reused
         * after that.
         */
        @JvmField
        var hasCnGoogleFeature: Boolean? = null

        /**
         * Flattens an error into a three-element list of code, message and details. A
         * PluginException supplies its own fields; any other Throwable uses its simple class name,
         * its toString, and its cause joined with the full stack trace.
         */
        fun toErrorList(exception: Throwable): List<Any?> {
            if (exception is PluginException) {
                return listOf(
                    exception.errorCode,
                    exception.errorMessage,
                    exception.errorDetails
                )
            } else {
                return listOf(
                    exception.javaClass.getSimpleName(),
                    exception.toString(),
                    "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
                )
            }
        }

        @JvmField
        var fieldCache: Field? = null

        @JvmField
        var fieldLookupDone = false

        @JvmField
        var classCache: Class<*>? = null

        @JvmField
        var classLookupDone = false

        @JvmField
        var secondaryFieldCache: Field? = null

        @JvmField
        var secondaryFieldLookupDone = false

        @JvmField
        var tertiaryFieldCache: Field? = null

        @JvmField
        var tertiaryFieldLookupDone = false

        /**
         * Reads the first item of the primary clip and returns its image bytes, or null when there
         * is no clip, no item, or no usable URI. Access problems and decoding problems are raised
         * as PluginException with a specific code.
         */
        fun getClipboardImageBytes(context: Context, imageFormat: ClipboardImageFormat): ByteArray? {
            val data = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).let {
                if (it.hasPrimaryClip()) it.primaryClip else null
            }?.takeIf { it.itemCount > 0 } ?: return null
            val dataItem = data.getItemAt(0)
            // Matching is checked against the clip description, not the item. IMAGES accepts any
            // image type unless the description also lists GIF.
            val errorHandling: Boolean = when (imageFormat) {
                ClipboardImageFormat.PNG -> data.description.hasMimeType("image/png")
                ClipboardImageFormat.JPEG -> data.description.hasMimeType("image/jpeg")
                ClipboardImageFormat.IMAGES -> data.description.hasMimeType("image/*") && !data.description.hasMimeType("image/gif")
                ClipboardImageFormat.GIF -> data.description.hasMimeType("image/gif")
            }
            var imageUri: Uri? = dataItem.uri

            if (imageUri == null || !errorHandling) {
                imageUri = dataItem.text
                    ?.takeIf { it.startsWith("file://") }
                    ?.let { Uri.parse(it.toString()) }
            }

            if (imageUri != null) {
                try {
                    // Opening and immediately closing the stream is a probe that turns permission
                    // and missing-file errors into distinct error codes before any decoding
                    // starts.
                    context.contentResolver.openInputStream(imageUri!!)?.close()
                } catch (e: Exception) {
                    if (e is SecurityException) {
                        throw PluginException(
                            errorCode = "FILE_READ_PERMISSION_DENIED",
                            errorMessage = "An image exists on the clipboard, but the app no longer has permission to access it. This may be due to the app's lifecycle or a recent app restart: ${e.message}",
                            errorDetails = e.toString()
                        )
                    } else if (e is FileNotFoundException) {
                        throw PluginException(
                            errorCode = "FILE_NOT_FOUND",
                            errorMessage = "The image file can't be found, the provided URI could not be opened: ${e.message}",
                            errorDetails = e.toString()
                        )
                    } else {
                        throw PluginException(
                            errorCode = "UNKNOWN_ERROR_READING_FILE",
                            errorMessage = "An unknown occurred while reading the image file URI: ${e.message}",
                            errorDetails = e.toString()
                        )
                    }
                }

                when (imageFormat) {
                    // All three bitmap formats are re-encoded as PNG, so a JPEG request also
                    // returns PNG bytes; the quality argument has no effect for PNG.
                    ClipboardImageFormat.PNG, ClipboardImageFormat.JPEG, ClipboardImageFormat.IMAGES -> {
                        // Only IOException is mapped to COULD_NOT_DECODE_IMAGE; the
                        // IllegalStateException from a null stream in decodeBitmap propagates
                        // unchanged.
                        val bitmap = try {
                            decodeBitmap(context.contentResolver, imageUri!!)
                        } catch (e: IOException) {
                            throw PluginException(
                                errorCode = "COULD_NOT_DECODE_IMAGE",
                                errorMessage = "Could not decode bitmap from Uri: ${e.message}",
                                errorDetails = e.toString()
                            )
                        }
                        val out = ByteArrayOutputStream()

                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                            throw PluginException(
                                errorCode = "COULD_NOT_COMPRESS_IMAGE",
                                errorMessage = "Unknown error while compressing the image",
                                errorDetails = null
                            )
                        }

                        return out.toByteArray()
                    }

                    // GIF bytes are copied unchanged so that any animation is kept, and every
                    // failure here becomes COULD_NOT_CONVERT_URI_TO_BYTES.
                    ClipboardImageFormat.GIF -> {
                        return try {
                            val stream = context.contentResolver.openInputStream(imageUri!!)
                                ?: throw IllegalStateException("Input stream is null, the provider might have recently crashed.")
                            stream.use { it.readBytes() }
                        } catch (e: Exception) {
                            throw PluginException(
                                errorCode = "COULD_NOT_CONVERT_URI_TO_BYTES",
                                errorMessage = "Could not convert Image URI to ByteArray: ${e.message}",
                                errorDetails = e.toString()
                            )
                        }
                    }
                }
            }

            return null
        }

        /**
         * Copies only the options that are set, so null fields keep the builder defaults. Each
         * UUID string is parsed by ParcelUuid.fromString, which throws on a malformed value before
         * the data is built.
         */
        fun toAdvertiseData(config: AdvertiseDataConfig): AdvertiseData {
            val builder = AdvertiseData.Builder()
            val includeDeviceName = config.includeDeviceName
            if (includeDeviceName != null) {
                builder.setIncludeDeviceName(includeDeviceName)
            }
            val includeTxPowerLevel = config.includeTxPowerLevel
            if (includeTxPowerLevel != null) {
                builder.setIncludeTxPowerLevel(includeTxPowerLevel)
            }
            for (serviceUuid in config.serviceUuids) {
                builder.addServiceUuid(ParcelUuid.fromString(serviceUuid))
            }
            for ((uuid, serviceData) in config.serviceData) {
                builder.addServiceData(ParcelUuid.fromString(uuid), serviceData)
            }
            for (manufacturerData in config.manufacturerData) {
                // Each entry is added in list order, with its id narrowed through toInt.
                builder.addManufacturerData(manufacturerData.id.toInt(), manufacturerData.data)
            }
            return builder.build()
        }

        /**
         * Applies only non-null settings to a fresh builder. The mode and power level are chosen
         * by enum position, so reordering those enum constants changes the mapping.
         */
        fun toAdvertiseSettings(config: AdvertiseSettingsConfig): AdvertiseSettings {
            val builder = AdvertiseSettings.Builder()
            val mode = config.mode
            if (mode != null) {
                // Positions 0 to 2 map to low power, balanced and low latency; the else branch
                // only exists to make the when exhaustive over Int.
                val advertiseMode = when (mode.ordinal) {
                    0 -> AdvertiseSettings.ADVERTISE_MODE_LOW_POWER
                    1 -> AdvertiseSettings.ADVERTISE_MODE_BALANCED
                    2 -> AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY
                    else -> throw NoWhenBranchMatchedException()
                }
                builder.setAdvertiseMode(advertiseMode)
            }
            val connectable = config.connectable
            if (connectable != null) {
                builder.setConnectable(connectable)
            }
            val timeout = config.timeout
            if (timeout != null) {
                // The timeout is narrowed to Int, and the builder validates its range when this
                // setter runs.
                builder.setTimeout(timeout.toInt())
            }
            val txPowerLevel = config.txPowerLevel
            if (txPowerLevel != null) {
                val level = when (txPowerLevel.ordinal) {
                    0 -> AdvertiseSettings.ADVERTISE_TX_POWER_ULTRA_LOW
                    1 -> AdvertiseSettings.ADVERTISE_TX_POWER_LOW
                    2 -> AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM
                    3 -> AdvertiseSettings.ADVERTISE_TX_POWER_HIGH
                    else -> throw NoWhenBranchMatchedException()
                }
                builder.setTxPowerLevel(level)
            }
            return builder.build()
        }

        /**
         * Uses the object's hashCode as the identifier, so a later lookup must compare against the
         * same platform instance. Property flags become indices in ascending order; for example,
         * READ and NOTIFY give [0, 3].
         */
        fun toCharacteristicInfo(characteristic: BluetoothGattCharacteristic): CharacteristicInfo {
            val hashCode = characteristic.hashCode().toLong()
            val uuid = characteristic.uuid.toString()
            // Property indices: read, write, write without response, notify, indicate.
            val properties = ArrayList<Long>()
            if ((characteristic.properties and BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                properties.add(0L)
            }
            if ((characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                properties.add(1L)
            }
            if ((characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                properties.add(2L)
            }
            if ((characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                properties.add(3L)
            }
            if ((characteristic.properties and BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                properties.add(4L)
            }
            // Each descriptor gets the same hashCode-based identifier, paired with its UUID
            // string.
            val descriptors = characteristic.descriptors.map { descriptor ->
                DescriptorInfo(descriptor.uuid.toString(), descriptor.hashCode().toLong())
            }
            return CharacteristicInfo(hashCode, uuid, properties, descriptors)
        }

        /**
         * Recurses into included services, so the result mirrors the full nesting, with each
         * level's characteristics converted by toCharacteristicInfo.
         */
        fun toServiceInfo(service: BluetoothGattService): ServiceInfo {
            val hashCode = service.hashCode().toLong()
            val uuid = service.uuid.toString()
            val isPrimary = service.type == BluetoothGattService.SERVICE_TYPE_PRIMARY
            val includedServices = service.includedServices.map { includedService ->
                toServiceInfo(includedService)
            }
            val characteristics = service.characteristics.map { characteristic ->
                toCharacteristicInfo(characteristic)
            }
            return ServiceInfo(hashCode, uuid, isPrimary, includedServices, characteristics)
        }

        /**
         * Values outside 10 to 13 map to UNKNOWN instead of throwing, unlike toConnectionState.
         */
        fun toBluetoothState(state: Int): BluetoothState {
            return when (state) {
                10 -> BluetoothState.OFF
                11 -> BluetoothState.TURNING_ON
                12 -> BluetoothState.ON
                13 -> BluetoothState.TURNING_OFF
                else -> BluetoothState.UNKNOWN
            }
        }

        /**
         * Only the hardware address is carried over; name and bond state are not copied.
         */
        fun toDevice(device: BluetoothDevice): Device {
            val address = device.address
            return Device(address)
        }

        /**
         * Only the four values 0 to 3 are accepted; anything else throws IllegalArgumentException
         * with no message.
         */
        fun toConnectionState(state: Int): ConnectionState {
            return when (state) {
                0 -> ConnectionState.DISCONNECTED
                1 -> ConnectionState.CONNECTING
                2 -> ConnectionState.CONNECTED
                3 -> ConnectionState.DISCONNECTING
                else -> throw IllegalArgumentException()
            }
        }

        /**
         * Builds the same address-only data as toDevice, but typed as DeviceInfo.
         */
        fun toDeviceInfo(device: BluetoothDevice): DeviceInfo {
            val address = device.address
            return DeviceInfo(address)
        }
    }
}
