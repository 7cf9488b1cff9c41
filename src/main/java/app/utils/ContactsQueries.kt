/*
 * Gathers static helpers and an abstract recording-format base in one class. The companion object
 * resolves picked file names and copies a content URI into a timestamped cache folder. It also
 * queries raw contacts and accounts from the contacts provider, finds changed contact properties,
 * sets text-view metrics and baseline padding, checks tracing through reflection, reads
 * application metadata including a network-policy XML, registers message-channel handlers, and
 * compares or hashes values structurally. The instance side builds a MediaFormat through abstract
 * members, clamps it to a codec's audio limits and returns a passthrough or codec encoder. Some
 * helpers call each other: cacheFile uses getFileName, and getEncoder uses isFormatSupported,
 * which uses nearestValue.
 */
package app.utils

import app.bridge.CursorUtils
import model.JsonParsers
import model.AndroidData
import model.ContactResult
import model.ContactMetadata
import contact.data.NameData
import contact.data.ByteData
import contact.data.PropertyMetadata
import app.contacts.ContactAccountLoader
import app.contacts.TaskDispatcher
import app.contacts.ItemCombiner
import app.contacts.FieldValueSelector
import app.contacts.FieldSelector
import recorder.RecordConfig
import output.ContainerWriter
import encoder.CodecEncoder
import encoder.PassthroughEncoder
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.XmlResourceParser
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.icu.text.DecimalFormatSymbols
import android.media.AudioManager
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Trace
import android.provider.ContactsContract
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.ActionMode
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.datastore.core.InitializerApi
import androidx.tracing.TraceApi29Impl
import app.cache.CacheActionHandler
import app.cache.CacheStore
import app.cache.InstanceManagerApi
import cache.CookieManagerHandler
import cache.QueryBuilder
import cache.SslCertificateHandler
import cache.WebChromeClientHandler
import channel.Codec
import channel.MessageChannel
import channel.Messenger
import channel.PigeonCodec
import datastore.MigrationTransform
import encoder.EncoderListener
import engine.EngineFlags
import io.flutter.embedding.engine.loader.FlutterApplicationInfo
import picker.FileInfo
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import listeners.CallbackPair
import org.json.JSONArray
import org.xmlpull.v1.XmlPullParserException
import accounts.AccountKey
import model.JsonHelpers

abstract class ContactsQueries : CallbackPair {
    companion object {
        @JvmField
        var appContext: Context? = null

        @JvmField
        var cachedResult: Boolean? = null

        @JvmField
        var loadedClass: Class<*>? = null

        @JvmField
        var beginMethod: Method? = null

        @JvmField
        var endMethod: Method? = null

        @JvmField
        var counterMethod: Method? = null

        /**
         * Filled together with isTagEnabledMethod on the first isTraceEnabled call below API 29,
         * and holds the tag value passed to that method.
         */
        @JvmField
        var traceTagApp: Long = 0L

        /**
         * Serves as the cache flag: while it is null, isTraceEnabled looks the field and method up
         * again, so a failed lookup is retried on the next call.
         */
        @JvmField
        var isTagEnabledMethod: Method? = null

        @JvmField
        var asyncBeginMethod: Method? = null

        @JvmField
        var asyncEndMethod: Method? = null

        /**
         * For content URIs the provider's _display_name in the first row is used. Otherwise, or
         * when that gives null, the last segment of uri.path is taken, so a path
         * "/docs/report.pdf" gives "report.pdf" and a path with no slash is returned whole. A URI
         * without a scheme makes scheme!! throw, and the catch then returns the name found so far,
         * which is null.
         */
        @JvmStatic
        fun getFileName(activity: fragment.HostActivity, uri: Uri): String? {
            var name: String? = null
            try {
                if (uri.scheme!! == "content") {
                    // use closes the cursor on every path; a null cursor from query skips the
                    // block and leaves name null.
                    activity.contentResolver.query(uri, arrayOf("_display_name"), null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"))
                        }
                    }
                }
                if (name == null) {
                    name = uri.path
                    var lastIndexOf = name!!.lastIndexOf('/')
                    if (lastIndexOf != -1) {
                        // Steps past the slash so the returned substring does not start with it.
                        lastIndexOf++
                        return name!!.substring(lastIndexOf)
                    }
                }
                return name
            } catch (e: Exception) {
                Log.e("FilePickerUtils", "Failed to handle file name: $e")
                return name
            }
        }

        /**
         * Maps extensions to MIME types through MimeTypeMap. A null or empty list returns null,
         * but a list whose extensions are all unknown returns an empty array, so callers see two
         * distinct results. Unknown extensions are dropped with a warning rather than failing the
         * call: for ["pdf", "xyz"] with only pdf known, the array holds just the PDF type.
         */
        @JvmStatic
        fun getMimeTypes(extensions: ArrayList<String>?): Array<String>? {
            if (extensions != null && !extensions.isEmpty()) {
                val mimes = ArrayList<String>()
                for (i in 0 until extensions.size) {
                    val mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensions[i])
                    if (mimeTypeFromExtension == null) {
                        Log.w(
                            "FilePickerUtils",
                            "Custom file type " + extensions[i] + " is unsupported and will be ignored."
                        )
                    } else {
                        mimes.add(mimeTypeFromExtension)
                    }
                }
                Log.d("FilePickerUtils", "Allowed file extensions mimes: $mimes")
                return mimes.toTypedArray()
            }
            return null
        }

        /** Picks the raw contact that the contact's data rows refer to most often. */
        @JvmStatic
        fun findPrimaryRawContactId(
            resolver: ContentResolver,
            contact: ContactResult,
            contactId: String,
            rawContactIds: List<Long>,
            accountProvider: () -> AccountKey?,
        ): Long {
            // bestId stays null only when rawContactIds is empty, because counts gets a zero for
            // every id and maxByOrNull on a non-empty map always returns an entry.
            var bestId: Long? = null
            if (!rawContactIds.isEmpty()) {
                // The string forms let countRawContact reject metadata ids before parsing; an id
                // written with leading zeros such as "007" fails this check.
                val rawIdStrings = rawContactIds.map { it.toString() }.toSet()
                // buildMap keeps insertion order, so on a tie maxByOrNull returns the id listed
                // first in rawContactIds. For ids [5, 7] and metadata pointing at "7", "7", "5",
                // counts become {5=1, 7=2} and 7 is chosen; with no metadata at all both stay 0
                // and 5 wins.
                val counts = buildMap<Long, Int> {
                    for (id in rawContactIds) {
                        put(id, 0)
                    }
                    val name = contact.name
                    if (name != null) {
                        val metadata = name.metadata
                        if (metadata != null) {
                            countRawContact(rawIdStrings, rawContactIds, this, metadata)
                        }
                    }
                    for (phone in contact.phones) {
                        countRawContact(rawIdStrings, rawContactIds, this, phone.metadata)
                    }
                    for (email in contact.emails) {
                        countRawContact(rawIdStrings, rawContactIds, this, email.metadata)
                    }
                    for (address in contact.addresses) {
                        countRawContact(rawIdStrings, rawContactIds, this, address.metadata)
                    }
                    for (organization in contact.organizations) {
                        countRawContact(rawIdStrings, rawContactIds, this, organization.metadata)
                    }
                    for (website in contact.websites) {
                        countRawContact(rawIdStrings, rawContactIds, this, website.metadata)
                    }
                    for (socialMedia in contact.socialMedias) {
                        countRawContact(rawIdStrings, rawContactIds, this, socialMedia.metadata)
                    }
                    for (event in contact.events) {
                        countRawContact(rawIdStrings, rawContactIds, this, event.metadata)
                    }
                    for (relation in contact.relations) {
                        countRawContact(rawIdStrings, rawContactIds, this, relation.metadata)
                    }
                    for (note in contact.notes) {
                        countRawContact(rawIdStrings, rawContactIds, this, note.metadata)
                    }
                }
                bestId = counts.entries.maxByOrNull { it.value }?.key
            }
            if (bestId != null) {
                return bestId
            }
            // Reached only when rawContactIds is empty. The account is asked for lazily, and the
            // first raw contact of that account for this contact is returned when one exists.
            val account = accountProvider()
            if (account != null) {
                val first = queryRawContactIdsForAccount(resolver, contactId, account).firstOrNull()
                if (first != null) {
                    return first
                }
                // rawContactIds is empty on this path, so first() throws NoSuchElementException;
                // callers need a non-empty list or an account that owns a raw contact of this
                // contact.
                return rawContactIds.first()
            }
            return rawContactIds.first()
        }

        /**
         * Adds one to counts for the raw contact that a data row's metadata names. Null metadata,
         * ids outside the candidate set and strings that do not parse as Long are ignored.
         * findPrimaryRawContactId gives every id a 0 first, so this normally increments an
         * existing entry.
         */
        @JvmStatic
        fun countRawContact(
            rawIdStrings: Set<String>,
            rawContactIds: List<Long>,
            counts: MutableMap<Long, Int>,
            metadata: PropertyMetadata?,
        ) {
            val rawContactId: String? = metadata?.rawContactId
            if (rawContactId != null && rawIdStrings.contains(rawContactId)) {
                val id = rawContactId.toLongOrNull()
                if (id != null && rawContactIds.contains(id)) {
                    counts[id] = counts.getOrDefault(id, 0) + 1
                }
            }
        }

        /**
         * Returns the _id of every raw contact in the given account, narrowed to one contact when
         * contactId is non-null. With a contactId the selection reads "account_type = ? AND
         * account_name = ? AND contact_id = ?", and args are appended in the same order so each
         * placeholder gets its value. A null cursor or an empty result gives an empty list.
         */
        @JvmStatic
        fun queryRawContactIdsForAccount(resolver: ContentResolver, contactId: String?, account: AccountKey): List<Long> {
            val selection = arrayListOf("account_type = ?", "account_name = ?")
            val args = arrayListOf(account.type, account.name)
            if (contactId != null) {
                selection.add("contact_id = ?")
                args.add(contactId)
            }
            val selectionText = selection.joinToString(" AND ")
            val selectionArgs = args.toTypedArray()
            val uri = ContactsContract.RawContacts.CONTENT_URI
            val cursor = resolver.query(uri, arrayOf("_id"), selectionText, selectionArgs, null)
            val ids = cursor?.use {
                // moveToFirst returning false means there are no rows; the do-while below would
                // read a row before checking, so the empty case is split off first.
                val values = if (!it.moveToFirst()) {
                    emptyList<Long?>()
                } else {
                    buildList<Long?> {
                        do {
                            add(CursorUtils.getLongOrNull(it, "_id"))
                        } while (it.moveToNext())
                    }
                }
                // Rows whose _id reads as null are dropped, so callers get only real ids.
                values.filterNotNull()
            }
            return ids ?: emptyList()
        }

        /**
         * The same lookup from the other side: contact_id is always required and the account
         * filter is optional. With an account the selection becomes "contact_id = ? AND
         * account_type = ? AND account_name = ?", and placeholders and args are appended in pairs
         * so their order matches.
         */
        @JvmStatic
        fun queryRawContactIds(resolver: ContentResolver, contactId: String, account: AccountKey?): List<Long> {
            val selection = arrayListOf("contact_id = ?")
            val args = arrayListOf(contactId)
            if (account != null) {
                selection.add("account_type = ?")
                args.add(account.type)
                selection.add("account_name = ?")
                args.add(account.name)
            }
            val uri = ContactsContract.RawContacts.CONTENT_URI
            val cursor = resolver.query(
                uri, arrayOf("_id"), selection.joinToString(" AND "),
                args.toTypedArray(), null
            )
            val ids = cursor?.use {
                val values = if (!it.moveToFirst()) {
                    emptyList<Long?>()
                } else {
                    buildList<Long?> {
                        do {
                            add(CursorUtils.getLongOrNull(it, "_id"))
                        } while (it.moveToNext())
                    }
                }
                values.filterNotNull()
            }
            return ids ?: emptyList()
        }

        /** Returns the names of the requested properties whose data rows differ between the paired contacts. */
        @JvmStatic
        fun findChangedProperties(
            resolver: ContentResolver,
            pairs: List<Pair<ContactResult, ContactResult>>,
            properties: Set<String>,
        ): Set<String> {
            // Each pair is compared property by property into a fresh local map, which is then
            // merged, so the keys of every pair end up in one map.
            val changes = buildMap<String, String> {
                for ((current, updated) in pairs) {
                    val local = buildMap<String, String> {
                        // Only names listed in properties are compared, because collectChanged
                        // does nothing for the rest; an empty properties set therefore yields an
                        // empty result without any query.
                        collectChanged(properties, this, "phone", current.phones, updated.phones, FieldSelector(29))
                        collectChanged(properties, this, "email", current.emails, updated.emails, FieldValueSelector(1))
                        collectChanged(properties, this, "address", current.addresses, updated.addresses, FieldValueSelector(2))
                        collectChanged(
                            properties, this, "organization", current.organizations, updated.organizations,
                            FieldValueSelector(3)
                        )
                        collectChanged(properties, this, "website", current.websites, updated.websites, FieldValueSelector(4))
                        collectChanged(
                            properties, this, "socialMedia", current.socialMedias, updated.socialMedias,
                            FieldValueSelector(5)
                        )
                        collectChanged(properties, this, "event", current.events, updated.events, FieldValueSelector(6))
                        collectChanged(properties, this, "relation", current.relations, updated.relations, FieldValueSelector(7))
                        collectChanged(properties, this, "note", current.notes, updated.notes, FieldValueSelector(8))
                    }
                    putAll(local)
                }
            }
            // When nothing differs, no TaskDispatcher is built and no query runs.
            if (changes.isEmpty()) {
                return emptySet()
            }
            // Keys come from the data key selectors, and later pairs overwrite earlier pairs'
            // entries for the same key. Only keys that TaskDispatcher adds to changedIds are
            // mapped back to property names.
            val dataIds = changes.keys.toList()
            val changedIds = LinkedHashSet<String>()
            val query = TaskDispatcher(0, resolver, changedIds)
            if (!dataIds.isEmpty()) {
                // Keys go to TaskDispatcher in chunks of at most 900: 2000 keys make three calls
                // of 900, 900 and 200, all writing into the same changedIds set.
                for (chunk in dataIds.chunked(900)) {
                    query.invoke(chunk)
                }
            }
            // Ids in changedIds that are not keys of changes are dropped by mapNotNull, and toSet
            // merges a property reported by several keys into one name.
            return changedIds.mapNotNull { changes[it] }.toSet()
        }

        /**
         * On API 28 and up the platform parameters are wrapped directly. Below that they are built
         * from a copy of the view's paint, its break strategy, its hyphenation frequency and a
         * direction heuristic chosen from the view's settings.
         */
        @JvmStatic
        fun getTextMetricsParams(textView: widget.CompatTextView): text.layout.TextLayoutParams {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 28) {
                return text.layout.TextLayoutParams(app.compat.ApiCompat.textMetricsParams(textView))
            }
            // Copying keeps the returned params from sharing the view's own paint object.
            val paint = TextPaint(textView.paint)
            // FIRSTSTRONG_LTR is the default. It is kept for textDirection 6 and for values
            // outside 2 to 7 when the layout is not right to left.
            var heuristic: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
            val breakStrategy = textView.breakStrategy
            val hyphenationFrequency = textView.hyphenationFrequency
            // Password text is always measured left to right, whatever the view's direction
            // settings.
            if (textView.transformationMethod is PasswordTransformationMethod) {
                heuristic = TextDirectionHeuristics.LTR
            } else if (sdk >= 28 && (textView.inputType and 0xf) == 3) {
                val directionality = Character.getDirectionality(
                    app.compat.ApiCompat.digitStrings(DecimalFormatSymbols.getInstance(textView.textLocale))[0].codePointAt(0)
                ).toInt()
                heuristic = if (directionality != 1 && directionality != 2) TextDirectionHeuristics.LTR
                else TextDirectionHeuristics.RTL
            } else {
                // layoutDirection matters only for textDirection values outside 2 to 7, where a
                // value of 1 switches the default to FIRSTSTRONG_RTL.
                val isRtl = textView.layoutDirection == 1
                when (textView.textDirection) {
                    2 -> heuristic = TextDirectionHeuristics.ANYRTL_LTR
                    3 -> heuristic = TextDirectionHeuristics.LTR
                    4 -> heuristic = TextDirectionHeuristics.RTL
                    5 -> heuristic = TextDirectionHeuristics.LOCALE
                    6 -> {}
                    7 -> heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                    else -> if (isRtl) {
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                    }
                }
            }
            return text.layout.TextLayoutParams(paint, heuristic, breakStrategy, hyphenationFrequency)
        }

        /** Music stream volume as a fraction of its maximum, rounded to four decimals. */
        @JvmStatic
        fun AudioManager.getVolumeLevel(): Double {
            // Converting to Double first keeps the division fractional. With volume 7 and maximum
            // 15 the ratio is 0.46666…, scaled to 4666.67, rounded by rint to 4667 and divided
            // back to 0.4667. A maximum of 0 gives 0.0/0.0, which is NaN, and rint passes NaN
            // through.
            val ratio = getStreamVolume(3).toDouble() / getStreamMaxVolume(3)
            val scale = 10000.0
            return Math.rint(ratio * scale) / scale
        }

        /**
         * An InvocationTargetException means the invoked method itself threw, so its cause is
         * rethrown: directly when it is a RuntimeException and wrapped otherwise. Any other
         * exception, such as a missing field or method, is only logged at verbose level, and the
         * caller continues with its fallback.
         */
        @JvmStatic
        fun logReflectionFailure(methodName: String, e: Exception) {
            if (e is InvocationTargetException) {
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause
                }
                throw RuntimeException(cause)
            }
            Log.v("Trace", "Unable to call $methodName via reflection", e)
        }

        /**
         * Returns the continuation wrapped by its context's interceptor, or the continuation
         * itself when the context has none, as the standard intercepted() does.
         */
        @JvmStatic
        fun <T> Continuation<T>.interceptContinuation(): Continuation<T> = intercepted()

        /**
         * API 29 and up asks TraceApi29Impl. Older levels reach Trace's TRACE_TAG_APP field and
         * isTagEnabled method through reflection and cache both in the companion fields. A
         * reflection failure returns false after logReflectionFailure, unless that helper rethrows
         * because the invoked method itself threw.
         */
        @JvmStatic
        fun isTraceEnabled(): Boolean {
            if (Build.VERSION.SDK_INT >= 29) {
                return TraceApi29Impl.isEnabled()
            }
            try {
                if (isTagEnabledMethod == null) {
                    // The tag is read before the method is stored, so once isTagEnabledMethod is
                    // non-null, traceTagApp already holds its value.
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
                }
                return isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
                logReflectionFailure("isTagEnabled", e)
                return false
            }
        }

        /** True when the byte is not a UTF-8 continuation byte. */
        @JvmStatic
        fun isNotContinuationByte(b: Byte): Boolean = b > -65

        /**
         * Reads the app's manifest metadata into a FlutterApplicationInfo. For the AOT library
         * name and the assets directory the primary key wins and the loader key is the fallback,
         * and each is null when the metadata bundle is absent. The network policy comes from an
         * XML resource whose id is stored in metadata. A NameNotFoundException for the app's own
         * package is rethrown as RuntimeException.
         */
        @JvmStatic
        fun loadApplicationInfo(context: Context): FlutterApplicationInfo {
            val applicationInfo = try {
                context.packageManager.getApplicationInfo(context.packageName, 128)
            } catch (e: PackageManager.NameNotFoundException) {
                throw RuntimeException(e)
            }
            val metaData = applicationInfo.metaData
            val aotKey = EngineFlags.AOT_SHARED_LIBRARY_NAME.metaDataKey
            val aotFallbackKey = EngineFlags.LOADER_AOT_SHARED_LIBRARY_NAME.metaDataKey
            var networkPolicy: String? = null
            val aotLibraryName: String?
            if (metaData == null) {
                aotLibraryName = null
            } else {
                // getString with a null default returns null for a missing key, which lets ?: try
                // the fallback key.
                val string = metaData.getString(aotKey, null)
                aotLibraryName = string ?: metaData.getString(aotFallbackKey)
            }
            val metaData1 = applicationInfo.metaData
            val key3 = EngineFlags.VM_SNAPSHOT_DATA.metaDataKey
            metaData1?.getString(key3, null)
            val metaData2 = applicationInfo.metaData
            val key4 = EngineFlags.ISOLATE_SNAPSHOT_DATA.metaDataKey
            metaData2?.getString(key4, null)
            val metaData3 = applicationInfo.metaData
            val assetsKey = EngineFlags.FLUTTER_ASSETS_DIR.metaDataKey
            val assetsFallbackKey = EngineFlags.LOADER_FLUTTER_ASSETS_DIR.metaDataKey
            val assetsDir: String?
            if (metaData3 == null) {
                assetsDir = null
            } else {
                val string = metaData3.getString(assetsKey, null)
                assetsDir = string ?: metaData3.getString(assetsFallbackKey)
            }
            val metaData4 = applicationInfo.metaData
            if (metaData4 != null) {
                // 0 is the default for a missing key, so only positive resource ids are parsed.
                val resId = metaData4.getInt("io.flutter.network-policy", 0)
                if (resId > 0) {
                    val array = JSONArray()
                    try {
                        val xml = context.resources.getXml(resId)
                        // The first next() moves off the document start, so the loop begins at the
                        // first real event.
                        xml.next()
                        var eventType = xml.eventType
                        // Walks events until type 1 and hands each domain-config element seen as
                        // type 2 to parseDomainConfig, which consumes events up to that element's
                        // own closing event.
                        while (eventType != 1) {
                            if (eventType == 2 && xml.name == "domain-config") {
                                parseDomainConfig(xml, array, false)
                            }
                            eventType = xml.next()
                        }
                        // Assigned only after the whole document parses. An IOException or
                        // XmlPullParserException partway leaves networkPolicy null even if some
                        // entries were already collected.
                        networkPolicy = array.toString()
                    } catch (e: IOException) {
                        // an unreadable policy leaves the network policy unset
                    } catch (e: XmlPullParserException) {
                        // an unreadable policy leaves the network policy unset
                    }
                }
            }
            val nativeLibraryDir = applicationInfo.nativeLibraryDir
            val metaData5 = applicationInfo.metaData
            // A missing metadata bundle and a missing key both give true.
            val registerPlugins = metaData5?.getBoolean("io.flutter.automatically-register-plugins", true) ?: true
            return FlutterApplicationInfo(aotLibraryName, assetsDir, networkPolicy, nativeLibraryDir, registerPlugins)
        }

        /**
         * Removing a key from a single element gives the empty context when the key matches, and
         * the element itself otherwise.
         */
        @JvmStatic
        fun minusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
            return if (element.key == key) EmptyCoroutineContext else element
        }

        /** Returns the value of the array nearest to the given one. */
        @JvmStatic
        fun nearestValue(values: IntArray, value: Int): Int {
            // The scan is linear and uses a strict <, so ties keep the earlier index. For [8000,
            // 16000, 44100] and 22050 the distances are 14050, 6050 and 22050, so 16000 is
            // returned; for [10, 20] and 15 the result is 10. An empty array throws on values[0].
            var closestDiff = Math.abs(values[0] - value)
            val length = values.size
            var closestIndex = 0
            for (i in 1 until length) {
                val diff = Math.abs(values[i] - value)
                if (diff < closestDiff) {
                    closestIndex = i
                    closestDiff = diff
                }
            }
            // The adjustment is logged only when the requested value was not itself in the array.
            if (value != values[closestIndex]) {
                val available = values.indices.map { values[it] }
                Log.d("a", "Available values: $available")
                Log.d("a", "Adjusted to: " + values[closestIndex])
            }
            return values[closestIndex]
        }

        /**
         * Copies the content behind uri to cacheDir/file_picker/<millis>/<name> and describes the
         * copy as a FileInfo, with the bytes held in memory when withData is true. Returns null
         * when the name resolves outside that folder or the copy fails. Errors while reading the
         * bytes back are logged without failing the call.
         */
        @JvmStatic
        fun cacheFile(activity: fragment.HostActivity, uri: Uri, withData: Boolean): FileInfo? {
            Log.i("FilePickerUtils", "Caching from URI: $uri")
            val fileName = getFileName(activity, uri)
            val folder = StringBuilder().append(activity.cacheDir.absolutePath).append("/file_picker/")
                .append(System.currentTimeMillis()).toString()
            // A null name becomes the literal "unamed", so the file still gets a path.
            val path = StringBuilder().append(folder).append("/").append(fileName ?: "unamed").toString()
            val file = File(path)
            // Canonical paths resolve ".." segments, so a display name such as "../x" that would
            // land outside the timestamped folder is rejected before anything is written.
            if (!isInsideFolder(file, File(folder))) {
                Log.e("FilePickerUtils", "Failed to retrieve path: invalid file name $fileName", null)
                return null
            }
            var bytes: ByteArray? = null
            // The millisecond folder is normally new, so the copy runs; a file already at that
            // path is used as it stands.
            if (!file.exists()) {
                file.parentFile!!.mkdirs()
                var outputStream: FileOutputStream? = null
                try {
                    outputStream = FileOutputStream(path)
                    try {
                        val bufferedOutput = BufferedOutputStream(outputStream)
                        val input = activity.contentResolver.openInputStream(uri)
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input!!.read(buffer)
                            if (read < 0) {
                                break
                            }
                            bufferedOutput.write(buffer, 0, read)
                        }
                        bufferedOutput.flush()
                        input.close()
                    } finally {
                        // Runs even when the copy loop throws, pushing whatever already reached
                        // the file descriptor to storage before the stream is closed.
                        outputStream.fd.sync()
                    }
                    outputStream.close()
                } catch (e: Exception) {
                    // On any failure the output stream is closed and null is returned. If the
                    // FileOutputStream constructor itself failed, outputStream is still null and
                    // the NullPointerException branch handles it.
                    try {
                        outputStream!!.close()
                    } catch (closeError: IOException) {
                        Log.e("FilePickerUtils", "Failed to close file streams: " + e.message, null)
                        return null
                    } catch (closeError: NullPointerException) {
                        Log.e("FilePickerUtils", "Failed to close file streams: " + e.message, null)
                        return null
                    }
                    Log.e("FilePickerUtils", "Failed to retrieve path: " + e.message, null)
                    return null
                }
            }
            Log.d("FilePickerUtils", "File loaded and cached at:$path")
            if (withData) {
                try {
                    val size = file.length().toInt()
                    val data = ByteArray(size)
                    try {
                        val input = BufferedInputStream(FileInputStream(file))
                        input.read(data, 0, size)
                        input.close()
                    } catch (e: FileNotFoundException) {
                        Log.e("FilePickerUtils", "File not found: " + e.message, null)
                    } catch (e: IOException) {
                        Log.e("FilePickerUtils", "Failed to close file streams: " + e.message, null)
                    }
                    bytes = data
                } catch (e: Exception) {
                    Log.e(
                        "FilePickerUtils",
                        "Failed to load bytes into memory with error " + e.toString() +
                            ". Probably the file is too big to fit device memory. Bytes won't be added to the file this time."
                    )
                }
            }
            // The size is read from the file on disk after the copy, so it reflects what was
            // written.
            val size = file.length().toString().toLong()
            return FileInfo(path, fileName, uri, size, bytes)
        }

        /**
         * Returns true only when the file's canonical path starts with the folder's canonical path
         * plus a separator. This excludes the folder itself and a sibling such as ".../12345" when
         * the folder is ".../1234". An IOException while resolving counts as outside.
         */
        private fun isInsideFolder(file: File, folder: File): Boolean {
            return try {
                file.canonicalPath.startsWith(folder.canonicalPath + File.separator)
            } catch (e: IOException) {
                false
            }
        }

        /** Appends [domain, includeSubdomains, cleartextPermitted] entries of a domain-config element. */
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseDomainConfig(parser: XmlResourceParser, policy: JSONArray, inheritedCleartext: Boolean) {
            // cleartextTrafficPermitted falls back to the enclosing config's value, so a nested
            // domain-config inherits it; the top-level call from loadApplicationInfo passes false.
            val cleartextPermitted = parser.getAttributeBooleanValue(null, "cleartextTrafficPermitted", inheritedCleartext)
            // Loops until next() returns type 3, the end of this domain-config. Domain elements,
            // nested configs and skipped elements each consume their own closing events inside the
            // branches, so no inner end reaches this check.
            while (true) {
                val next = parser.next()
                if (next == 2) {
                    if (parser.name == "domain") {
                        val includeSubdomains = parser.getAttributeBooleanValue(null, "includeSubdomains", false)
                        // A domain element must hold only text followed directly by its end;
                        // anything else throws IllegalStateException, which loadApplicationInfo
                        // does not catch.
                        parser.next()
                        if (parser.eventType != 4) {
                            throw IllegalStateException("Expected text")
                        }
                        // Whitespace around the element text is trimmed before it is stored.
                        val domain = parser.text.trim()
                        val entry = JSONArray()
                        entry.put(domain)
                        entry.put(includeSubdomains)
                        entry.put(cleartextPermitted)
                        policy.put(entry)
                        parser.next()
                        if (parser.eventType != 3) {
                            throw IllegalStateException("Expected end of domain tag")
                        }
                        continue
                    }
                    if (parser.name == "domain-config") {
                        parseDomainConfig(parser, policy, cleartextPermitted)
                        continue
                    }
                    // Skips any other element up to its end tag.
                    val name = parser.name
                    // Reads forward until an end event carrying the skipped element's name,
                    // consuming its children along the way.
                    var eventType = parser.eventType
                    while (eventType != 3 || parser.name !== name) {
                        eventType = parser.next()
                    }
                    continue
                }
                if (next == 3) {
                    return
                }
            }
        }

        /**
         * An empty context returns element unchanged. Otherwise context is folded, starting from
         * element, with ItemCombiner(10), and the fold result is cast back to CoroutineContext.
         */
        @JvmStatic
        fun plusContext(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext {
            if (context === EmptyCoroutineContext) {
                return element
            }
            return context.fold<Any?>(element, ItemCombiner(10)) as CoroutineContext
        }

        /**
         * Returns the distinct non-null values of one column in the order rows first produce them,
         * since buildSet keeps insertion order. Rows {a, null, b, a} give [a, b]. A null cursor,
         * or a column missing from the result, gives an empty list. moveToNext starts from the
         * position before the first row, so no row is skipped.
         */
        @JvmStatic
        fun queryColumn(
            resolver: ContentResolver,
            uri: Uri,
            column: String,
            projection: Array<String>?,
            selection: String?,
            selectionArgs: Array<String>?,
        ): List<String> {
            val cursor = resolver.query(uri, projection, selection, selectionArgs, null) ?: return emptyList()
            val values = cursor.use {
                val columnIndex = it.getColumnIndex(column)
                if (columnIndex < 0) {
                    emptyList<String>()
                } else {
                    buildSet<String> {
                        while (it.moveToNext()) {
                            val string = it.getString(columnIndex)
                            if (string != null) {
                                add(string)
                            }
                        }
                    }
                }
            }
            return values.toList()
        }

        /**
         * Reads the stream to its end into memory. The buffer starts at the larger of 8192 and
         * available() and grows as needed; the stream is not closed here.
         */
        @JvmStatic
        fun readAllBytes(stream: InputStream): ByteArray {
            val output = ByteArrayOutputStream(Math.max(8192, stream.available()))
            copyStream(stream, output)
            return output.toByteArray()
        }

        /**
         * Deletes depth first, removing children before their directory because File.delete does
         * not remove a non-empty directory. A null or missing file is ignored, and a false result
         * from delete is not reported.
         */
        @JvmStatic
        fun deleteFileTree(file: File?) {
            if (file != null && file.exists()) {
                if (file.isDirectory) {
                    val files = file.listFiles()
                    for (child in files!!) {
                        deleteFileTree(child)
                    }
                }
                file.delete()
            }
        }

        /**
         * Returns dataId normalized through Long, so "0042" becomes "42". Throws
         * IllegalStateException naming the property when metadata or dataId is null or dataId does
         * not parse as a number.
         */
        @JvmStatic
        fun requireDataId(metadata: PropertyMetadata?, property: String): String {
            if (metadata != null) {
                val dataId = metadata.dataId
                if (dataId != null) {
                    val id = dataId.toLongOrNull()
                    if (id != null) {
                        val text = id.toString()
                        return text
                    }
                }
            }
            throw IllegalStateException("Cannot update $property without dataId in metadata")
        }

        /**
         * Sets indices from fromIndex inclusive to toIndex exclusive to null; an empty range
         * changes nothing.
         */
        @JvmStatic
        fun Array<Any?>.resetRange(fromIndex: Int, toIndex: Int) {
            for (i in fromIndex until toIndex) {
                this[i] = null
            }
        }

        /** Runs the initializer and afterwards every collected clean-up, rethrowing the first failure. */
        @JvmStatic
        suspend fun runWithCleanUps(items: List<Any?>, initializer: InitializerApi) {
            // cleanUps is handed to MigrationTransform, and whatever it holds once updateData
            // returns is run in list order.
            val cleanUps = ArrayList<suspend () -> Unit>()
            initializer.updateData(MigrationTransform(items, cleanUps, null))
            var failure: Throwable? = null
            // Every clean-up runs even after an earlier one fails; failures after the first are
            // attached to it as suppressed exceptions.
            for (cleanUp in cleanUps) {
                try {
                    cleanUp()
                } catch (e: Throwable) {
                    if (failure == null) {
                        failure = e
                    } else {
                        addSuppressedException(failure, e)
                    }
                }
            }
            if (failure != null) {
                throw failure
            }
        }

        /**
         * Pads the view so its first baseline sits height pixels below the top, and throws for
         * negative heights. Below API 28 the font top is used when font padding is included and
         * the ascent otherwise; both are negative. With top −30 and height 40 the top padding
         * becomes 10, and a height of 30 or less leaves padding untouched.
         */
        @JvmStatic
        fun setFirstBaselineToTopHeight(view: TextView, height: Int) {
            if (height < 0) {
                throw IllegalArgumentException()
            }
            if (Build.VERSION.SDK_INT >= 28) {
                app.compat.ApiCompat.setFirstBaselineHeight(view, height)
                return
            }
            val fontMetricsInt = view.paint.fontMetricsInt
            val top = if (view.includeFontPadding) {
                fontMetricsInt.top
            } else {
                fontMetricsInt.ascent
            }
            if (height > Math.abs(top)) {
                view.setPadding(view.paddingLeft, height + top, view.paddingRight, view.paddingBottom)
            }
        }

        /**
         * Compares the slice array[offset until offset + length] element by element with other
         * using equals. A length different from other.size gives false at once. offset + length
         * must stay within the array.
         */
        @JvmStatic
        fun subarrayContentEquals(array: Array<Any?>, offset: Int, length: Int, other: List<*>): Boolean {
            if (length == other.size) {
                for (i in 0 until length) {
                    if (array[offset + i] != other[i]) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        /**
         * The bottom counterpart of setFirstBaselineToTopHeight, with no API branch. bottom, or
         * descent without font padding, is positive, so with bottom 8 and height 20 the bottom
         * padding becomes 12. Heights of 8 or less change nothing, and negative heights throw.
         */
        @JvmStatic
        fun setLastBaselineToBottomHeight(view: TextView, height: Int) {
            if (height < 0) {
                throw IllegalArgumentException()
            }
            val fontMetricsInt = view.paint.fontMetricsInt
            val bottom = if (view.includeFontPadding) {
                fontMetricsInt.bottom
            } else {
                fontMetricsInt.descent
            }
            if (height > Math.abs(bottom)) {
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, height - bottom)
            }
        }

        /**
         * Formats the slice like a list, "[a, b]". An element that is the collection itself prints
         * as "(this Collection)", so appending it cannot re-enter the collection's own toString.
         * The capacity length * 3 + 2 is only a starting estimate.
         */
        @JvmStatic
        fun subarrayContentToString(
            array: Array<Any?>,
            offset: Int,
            length: Int,
            thisCollection: AbstractMutableList<*>,
        ): String {
            val builder = StringBuilder(length * 3 + 2)
            builder.append("[")
            for (i in 0 until length) {
                if (i > 0) {
                    builder.append(", ")
                }
                val element = array[offset + i]
                if (element === thisCollection) {
                    builder.append("(this Collection)")
                } else {
                    builder.append(element)
                }
            }
            return builder.append("]").toString()
        }

        /**
         * Duplicates collapse, and the first occurrence fixes iteration order because toSet keeps
         * insertion order.
         */
        @JvmStatic
        fun <T> setOf(vararg elements: T): Set<T> = elements.toSet()

        @JvmStatic
        fun addSuppressedException(throwable: Throwable, exception: Throwable) {
            throwable.addSuppressed(exception)
        }

        /**
         * Both channels share the lazily created codec. A non-null api gets a CacheActionHandler
         * per channel, distinguished by its second argument; a null api clears both handlers.
         */
        @JvmStatic
        fun setUpInstanceManager(binaryMessenger: Messenger, api: CacheStore?) {
            val codecLazy = InstanceManagerApi.lazyCodec
            val removeChannel = MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                codecLazy.value as Codec, null
            )
            if (api != null) {
                removeChannel.setMessageHandler(CacheActionHandler(api, 0))
            } else {
                removeChannel.setMessageHandler(null)
            }
            val clearChannel = MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.clear",
                codecLazy.value as Codec, null
            )
            if (api != null) {
                clearChannel.setMessageHandler(CacheActionHandler(api, 1))
                return
            }
            clearChannel.setMessageHandler(null)
        }

        /**
         * Registers one CookieManagerHandler per cookie channel, numbered 0 to 4 in channel order,
         * or clears all five handlers when api is null. All channels share one codec.
         */
        @JvmStatic
        fun setUpCookieManager(binaryMessenger: Messenger, api: QueryBuilder?) {
            val registrar = api?.registrar
            // The registrar's codec is used when api and its registrar exist. Otherwise PigeonCodec(4)
            // is used.
            val codec: Codec = if (registrar != null) registrar.codec() else PigeonCodec(4)
            val instanceChannel = MessageChannel(
                binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.instance", codec, null
            )
            if (api != null) {
                instanceChannel.setMessageHandler(CookieManagerHandler(api, 0))
            } else {
                instanceChannel.setMessageHandler(null)
            }
            val setCookieChannel = MessageChannel(
                binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.setCookie", codec, null
            )
            if (api != null) {
                setCookieChannel.setMessageHandler(CookieManagerHandler(api, 1))
            } else {
                setCookieChannel.setMessageHandler(null)
            }
            val removeAllChannel = MessageChannel(
                binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.removeAllCookies", codec, null
            )
            if (api != null) {
                removeAllChannel.setMessageHandler(CookieManagerHandler(api, 2))
            } else {
                removeAllChannel.setMessageHandler(null)
            }
            val thirdPartyChannel = MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.setAcceptThirdPartyCookies", codec, null
            )
            if (api != null) {
                thirdPartyChannel.setMessageHandler(CookieManagerHandler(api, 3))
            } else {
                thirdPartyChannel.setMessageHandler(null)
            }
            val getCookiesChannel = MessageChannel(
                binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.getCookies", codec, null
            )
            if (api != null) {
                getCookiesChannel.setMessageHandler(CookieManagerHandler(api, 4))
                return
            }
            getCookiesChannel.setMessageHandler(null)
        }

        /**
         * Follows the pattern of setUpCookieManager for five certificate channels, served by
         * SslCertificateHandler 0 to 4, with the same codec choice.
         */
        @JvmStatic
        fun setUpSslCertificate(binaryMessenger: Messenger, api: QueryBuilder?) {
            val registrar = api?.registrar
            val codec: Codec = if (registrar != null) registrar.codec() else PigeonCodec(4)
            val issuedByChannel = MessageChannel(
                binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.SslCertificate.getIssuedBy", codec, null
            )
            if (api != null) {
                issuedByChannel.setMessageHandler(SslCertificateHandler(api, 0))
            } else {
                issuedByChannel.setMessageHandler(null)
            }
            val issuedToChannel = MessageChannel(
                binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.SslCertificate.getIssuedTo", codec, null
            )
            if (api != null) {
                issuedToChannel.setMessageHandler(SslCertificateHandler(api, 1))
            } else {
                issuedToChannel.setMessageHandler(null)
            }
            val notAfterChannel = MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.SslCertificate.getValidNotAfterMsSinceEpoch", codec, null
            )
            if (api != null) {
                notAfterChannel.setMessageHandler(SslCertificateHandler(api, 2))
            } else {
                notAfterChannel.setMessageHandler(null)
            }
            val notBeforeChannel = MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.SslCertificate.getValidNotBeforeMsSinceEpoch", codec, null
            )
            if (api != null) {
                notBeforeChannel.setMessageHandler(SslCertificateHandler(api, 3))
            } else {
                notBeforeChannel.setMessageHandler(null)
            }
            val certificateChannel = MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.SslCertificate.getX509Certificate", codec, null
            )
            if (api != null) {
                certificateChannel.setMessageHandler(SslCertificateHandler(api, 4))
                return
            }
            certificateChannel.setMessageHandler(null)
        }

        /**
         * Follows the same pattern for six channels, the default constructor and five
         * synchronous-return settings. They are served by WebChromeClientHandler 0 to 5, or all
         * cleared when api is null.
         */
        @JvmStatic
        fun setUpWebChromeClient(binaryMessenger: Messenger, api: QueryBuilder?) {
            val registrar = api?.registrar
            val codec: Codec = if (registrar != null) registrar.codec() else PigeonCodec(4)
            val constructorChannel = MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.pigeon_defaultConstructor", codec, null
            )
            if (api != null) {
                constructorChannel.setMessageHandler(WebChromeClientHandler(api, 0))
            } else {
                constructorChannel.setMessageHandler(null)
            }
            val fileChooserChannel = MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnShowFileChooser",
                codec, null
            )
            if (api != null) {
                fileChooserChannel.setMessageHandler(WebChromeClientHandler(api, 1))
            } else {
                fileChooserChannel.setMessageHandler(null)
            }
            val consoleChannel = MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnConsoleMessage",
                codec, null
            )
            if (api != null) {
                consoleChannel.setMessageHandler(WebChromeClientHandler(api, 2))
            } else {
                consoleChannel.setMessageHandler(null)
            }
            val alertChannel = MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnJsAlert", codec,
                null
            )
            if (api != null) {
                alertChannel.setMessageHandler(WebChromeClientHandler(api, 3))
            } else {
                alertChannel.setMessageHandler(null)
            }
            val confirmChannel = MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnJsConfirm",
                codec, null
            )
            if (api != null) {
                confirmChannel.setMessageHandler(WebChromeClientHandler(api, 4))
            } else {
                confirmChannel.setMessageHandler(null)
            }
            val promptChannel = MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnJsPrompt", codec,
                null
            )
            if (api != null) {
                promptChannel.setMessageHandler(WebChromeClientHandler(api, 5))
                return
            }
            promptChannel.setMessageHandler(null)
        }

        /**
         * Deletes exactly one Data row matched by _id; the id is bound as a selection argument
         * rather than written into the selection text.
         */
        @JvmStatic
        fun deleteDataOperation(dataId: String): ContentProviderOperation {
            return ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection("_id = ?", arrayOf(dataId)).build()
        }

        /**
         * Keeps at most 127 characters: a 200-character text returns its first 127, and shorter
         * text is returned as is.
         */
        @JvmStatic
        fun truncate(text: String): String {
            if (text.length <= 127) {
                return text
            }
            return text.substring(0, 127)
        }

        /** Records, for the requested property, the keys of items whose updated version differs. */
        @JvmStatic
        fun collectChanged(
            properties: Set<String>,
            changes: MutableMap<String, String>,
            property: String,
            current: List<Any?>,
            updated: List<Any?>,
            keySelector: (Any?) -> Any?,
        ) {
            // Nothing is recorded unless this property was requested.
            if (properties.contains(property)) {
                // associateBy keeps the last item for a repeated key, so a duplicate key in
                // updated is compared against its final occurrence.
                val updatedByKey = updated.associateBy { keySelector(it) }
                for (item in current) {
                    // Items with a null key are skipped, and so are current items with no
                    // counterpart in updated, which means removals are not recorded here. A phone
                    // keyed "12" whose updated version differs adds the entry "12" to "phone".
                    val key = keySelector(item) as String? ?: continue
                    val other = updatedByKey[key]
                    // Comparison uses the items' equals, so only a content difference between
                    // items with the same key counts as a change.
                    if (other == null || other == item) {
                        continue
                    }
                    changes[key] = property
                }
            }
        }

        /**
         * Outside the wrapped case the callback comes back exactly as passed, and a null callback
         * stays null on every API level.
         */
        @JvmStatic
        fun wrapCustomSelectionActionModeCallback(callback: ActionMode.Callback?, view: TextView): ActionMode.Callback? {
            val sdk = Build.VERSION.SDK_INT
            // Only API 26 and 27 are wrapped. An existing OreoCallback is left alone so it is never
            // wrapped twice.
            if (sdk >= 26 && sdk <= 27 && callback !is TextViewCompat.OreoCallback && callback != null) {
                return TextViewCompat.OreoCallback(callback, view)
            }
            return callback
        }

        /**
         * Decodes the image behind uri, writes it as JPEG at the given quality to a temp file
         * named JPEG_<timestamp>_….jpg in the public Pictures directory, and returns a file URI
         * for it. use closes the input stream, and the output is flushed and closed before
         * returning. FileNotFoundException and IOException are rethrown wrapped in
         * RuntimeException.
         */
        @JvmStatic
        fun compressImage(uri: Uri, quality: Int, context: Context): Uri {
            try {
                context.contentResolver.openInputStream(uri).use { stream ->
                    val file = File.createTempFile(
                        "JPEG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + "_", ".jpg",
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    )
                    val bitmap = BitmapFactory.decodeStream(stream)
                    val output = FileOutputStream(file)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
                    output.flush()
                    output.close()
                    return Uri.fromFile(file)
                }
            } catch (e: FileNotFoundException) {
                throw RuntimeException(e)
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
        }

        /** Replaces each %s with an argument; arguments left over are appended in brackets. */
        @JvmStatic
        fun lenientFormat(template: String, vararg args: Any?): String {
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            // Each argument is replaced in place by its text. null becomes "null", and a toString
            // that throws is logged and replaced by "<ClassName@hexHash threw ExceptionClass>", so
            // one bad argument does not abort formatting.
            for (i in values.indices) {
                val value = values[i]
                val text: String
                if (value == null) {
                    text = "null"
                } else {
                    text = try {
                        value.toString()
                    } catch (e: Exception) {
                        val className = value.javaClass.name
                        val hash = Integer.toHexString(System.identityHashCode(value))
                        val objectText = StringBuilder(className.length + 1 + hash.length).append(className).append("@")
                            .append(hash).toString()
                        Logger.getLogger("com.google.common.base.Strings")
                            .logp(
                                Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                                "Exception during lenientFormat for " + objectText, e
                            )
                        val exceptionName = e.javaClass.name
                        StringBuilder(objectText.length + 8 + exceptionName.length + 1).append("<").append(objectText)
                            .append(" threw ").append(exceptionName).append(">").toString()
                    }
                }
                values[i] = text
            }
            val builder = StringBuilder(template.length + values.size * 16)
            var argIndex = 0
            var start = 0
            // Stops at whichever runs out first, arguments or %s markers. "%s of %s" with 1, 2, 3
            // gives "1 of 2" at this point, while "%s and %s" with only 1 leaves the second marker
            // as literal text, "1 and %s".
            while (argIndex < values.size) {
                val index = template.indexOf("%s", start)
                if (index == -1) {
                    break
                }
                builder.append(template, start, index)
                builder.append(values[argIndex])
                argIndex++
                start = index + 2
            }
            builder.append(template, start, template.length)
            // Unused arguments are appended in brackets, turning the first example into "1 of 2
            // [3]".
            if (argIndex < values.size) {
                builder.append(" [")
                builder.append(values[argIndex])
                for (i in argIndex + 1 until values.size) {
                    builder.append(", ")
                    builder.append(values[i])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        /**
         * Copies in 8192-byte chunks until read returns a negative value and returns the total
         * byte count. A read of 0 bytes writes nothing and the loop continues; neither stream is
         * closed or flushed.
         */
        @JvmStatic
        fun copyStream(input: InputStream, output: OutputStream): Long {
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            var total = 0L
            while (read >= 0) {
                output.write(buffer, 0, read)
                total += read.toLong()
                read = input.read(buffer)
            }
            return total
        }

        /** Structural equality that descends into arrays, lists and maps. */
        @JvmStatic
        fun deepEquals(left: Any?, right: Any?): Boolean {
            // Identical references, including two nulls, are equal at once; once they differ, a
            // null on either side is unequal.
            if (left !== right) {
                if (left != null && right != null) {
                    // Primitive arrays match only arrays of the same kind. An IntArray against a
                    // LongArray falls through to left == right and is unequal.
                    if (left is ByteArray && right is ByteArray) {
                        return Arrays.equals(left, right)
                    }
                    if (left is IntArray && right is IntArray) {
                        return Arrays.equals(left, right)
                    }
                    if (left is LongArray && right is LongArray) {
                        return Arrays.equals(left, right)
                    }
                    // Double and float arrays compare element by element through doubleEquals and
                    // floatEquals, so NaN matches NaN and -0.0 matches 0.0. Arrays of different
                    // length fall to the final false.
                    if (left is DoubleArray && right is DoubleArray) {
                        if (left.size == right.size) {
                            for (i in left.indices) {
                                if (!doubleEquals(left[i], right[i])) {
                                    return false
                                }
                            }
                            return true
                        }
                    } else if (left is FloatArray && right is FloatArray) {
                        if (left.size == right.size) {
                            for (i in left.indices) {
                                if (!floatEquals(left[i], right[i])) {
                                    return false
                                }
                            }
                            return true
                        }
                    } else if (left is Array<*> && right is Array<*>) {
                        // Object arrays and lists recurse per element, so the same number rules
                        // apply at every depth of nesting.
                        if (left.size == right.size) {
                            for (i in left.indices) {
                                if (!deepEquals(left[i], right[i])) {
                                    return false
                                }
                            }
                            return true
                        }
                    } else if (left is List<*> && right is List<*>) {
                        if (left.size == right.size) {
                            val leftIterator = left.iterator()
                            val rightIterator = right.iterator()
                            // With equal sizes, running off either iterator means every pair
                            // matched; a mismatch ends the loop and falls through to the final
                            // false.
                            do {
                                if (!leftIterator.hasNext() || !rightIterator.hasNext()) {
                                    return true
                                }
                            } while (deepEquals(leftIterator.next(), rightIterator.next()))
                        }
                    } else {
                        if (left !is Map<*, *> || right !is Map<*, *>) {
                            // Boxed Double and Float follow the same NaN and zero rules as the
                            // arrays; any other pair falls back to equals.
                            if (left is Double && right is Double) {
                                return doubleEquals((left as Number).toDouble(), (right as Number).toDouble())
                            }
                            if (left is Float && right is Float) {
                                return floatEquals((left as Number).toFloat(), (right as Number).toFloat())
                            }
                            return left == right
                        }
                        // Maps match when their sizes agree and each left entry finds a right
                        // entry whose key and value are both deepEquals. The search is linear per
                        // entry, so entry order and map type do not matter: {a=1, b=2} equals
                        // {b=2, a=1}.
                        if (left.size == right.size) {
                            for (entry in left.entries) {
                                val key = entry.key
                                val iterator = right.entries.iterator()
                                var match: Map.Entry<*, *>
                                do {
                                    if (!iterator.hasNext()) {
                                        return false
                                    }
                                    match = iterator.next()
                                } while (!deepEquals(key, match.key))
                                if (deepEquals(entry.value, match.value)) {
                                    continue
                                }
                                return false
                            }
                            return true
                        }
                    }
                }
                return false
            }
            return true
        }

        /** Hash code consistent with [deepEquals]. */
        @JvmStatic
        fun deepHashCode(value: Any?): Int {
            // index is both the loop counter for the array branches and the running sum for maps.
            var index = 0
            if (value == null) {
                return 0
            }
            if (value is ByteArray) {
                return Arrays.hashCode(value)
            }
            if (value is IntArray) {
                return Arrays.hashCode(value)
            }
            if (value is LongArray) {
                return Arrays.hashCode(value)
            }
            // Arrays and lists use a rolling hash that starts at 1 and multiplies by 31 per
            // element, so a one-element list hashes to 31 plus that element's hash.
            var hash = 1
            if (value is DoubleArray) {
                val length = value.size
                while (index < length) {
                    var element = value[index]
                    val base = hash * 31
                    // -0.0 == 0.0 holds, so this rewrites -0.0 to 0.0 and both hash alike, as
                    // deepEquals requires. doubleToLongBits maps every NaN to one bit pattern, so
                    // NaNs hash alike too.
                    if (element == 0.0) {
                        element = 0.0
                    }
                    val bits = java.lang.Double.doubleToLongBits(element)
                    hash = base + (bits xor (bits ushr 32)).toInt()
                    index++
                }
                return hash
            }
            if (value is FloatArray) {
                val length = value.size
                while (index < length) {
                    var element = value[index]
                    val base = hash * 31
                    if (element == 0.0f) {
                        element = 0.0f
                    }
                    hash = base + java.lang.Float.floatToIntBits(element)
                    index++
                }
                return hash
            }
            if (value is Array<*>) {
                val length = value.size
                while (index < length) {
                    hash = hash * 31 + deepHashCode(value[index])
                    index++
                }
                return hash
            }
            if (value is List<*>) {
                val iterator = value.iterator()
                while (iterator.hasNext()) {
                    hash = hash * 31 + deepHashCode(iterator.next())
                }
                return hash
            }
            // The map hash sums valueHash xor keyHash * 31 over the entries, so entry order does
            // not change it, matching the order-free map comparison in deepEquals.
            if (value is Map<*, *>) {
                for (entry in value.entries) {
                    val keyHash = deepHashCode(entry.key) * 31
                    index += deepHashCode(entry.value) xor keyHash
                }
                return index
            }
            // Boxed numbers use the same rules as the arrays, folding -0.0 into 0.0 before taking
            // the bits.
            if (value is Double) {
                val doubleValue = (value as Number).toDouble()
                val bits = java.lang.Double.doubleToLongBits(if (doubleValue != 0.0) doubleValue else 0.0)
                return (bits xor (bits ushr 32)).toInt()
            }
            if (value is Float) {
                val floatValue = (value as Number).toFloat()
                return java.lang.Float.floatToIntBits(if (floatValue != 0.0f) floatValue else 0.0f)
            }
            return value.hashCode()
        }

        /** Equal when both are NaN or numerically equal, treating -0.0 as 0.0. */
        @JvmStatic
        fun doubleEquals(first: Double, second: Double): Boolean {
            // doubleEquals(-0.0, 0.0) and doubleEquals(NaN, NaN) are true, while NaN against 1.0
            // is false because neither branch holds.
            return (if (first == 0.0) 0.0 else first) == (if (second != 0.0) second else 0.0) ||
                first.isNaN() && second.isNaN()
        }

        /**
         * Float counterpart of doubleEquals with the same zero and NaN rules: floatEquals(-0.0f,
         * 0.0f) is true.
         */
        @JvmStatic
        fun floatEquals(first: Float, second: Float): Boolean {
            return (if (first == 0.0f) 0.0f else first) == (if (second != 0.0f) second else 0.0f) ||
                first.isNaN() && second.isNaN()
        }

        /**
         * Each nested field is read through JsonHelpers with its own JsonParsers instance. The
         * positional arguments must stay in the order of ContactResult's constructor.
         */
        @JvmStatic
        fun contactFromJson(json: Map<String, Any?>): ContactResult {
            return ContactResult(
                JsonHelpers.value(json, "id") as String?, JsonHelpers.value(json, "displayName") as String?,
                JsonHelpers.parseObject(json, "photo", JsonParsers(16)) as ByteData?,
                JsonHelpers.parseObject(json, "name", JsonParsers(23)) as NameData?,
                JsonHelpers.parseList(json, "phones", JsonParsers(24)), JsonHelpers.parseList(json, "emails", JsonParsers(25)),
                JsonHelpers.parseList(json, "addresses", JsonParsers(26)),
                JsonHelpers.parseList(json, "organizations", JsonParsers(27)),
                JsonHelpers.parseList(json, "websites", JsonParsers(28)),
                JsonHelpers.parseList(json, "socialMedias", JsonParsers(17)),
                JsonHelpers.parseList(json, "events", JsonParsers(18)),
                JsonHelpers.parseList(json, "relations", JsonParsers(19)),
                JsonHelpers.parseList(json, "notes", JsonParsers(20)),
                JsonHelpers.parseObject(json, "android", JsonParsers(21)) as AndroidData?,
                JsonHelpers.parseObject(json, "metadata", JsonParsers(22)) as ContactMetadata?
            )
        }

        /**
         * Returns element when its key equals key and null otherwise, which is a context lookup
         * for a single element.
         */
        @JvmStatic
        fun getElement(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
            if (element.key == key) {
                return element
            }
            return null
        }

        /**
         * Returns the distinct accounts of a contact's raw contacts as maps, in first-seen order.
         * The SQL excludes null account columns and the Kotlin check also drops empty strings, so
         * only accounts with a non-empty type and name remain. A null cursor or no rows gives an
         * empty list.
         */
        @JvmStatic
        fun queryContactAccounts(resolver: ContentResolver, contactId: String): List<Any?> {
            val uri = ContactsContract.RawContacts.CONTENT_URI
            val cursor = resolver.query(
                uri, arrayOf("account_type", "account_name"),
                "contact_id = ? AND account_type IS NOT NULL AND account_name IS NOT NULL", arrayOf(contactId), null
            )
            val accounts = cursor?.use {
                val found = if (!it.moveToFirst()) {
                    emptyList<AccountKey?>()
                } else {
                    buildList<AccountKey?> {
                        do {
                            val type = CursorUtils.getStringOrNull(it, "account_type")
                            val name = CursorUtils.getStringOrNull(it, "account_name")
                            add(
                                if (name != null && name.length != 0 && type != null && type.length != 0) AccountKey(type, name)
                                else null
                            )
                        } while (it.moveToNext())
                    }
                }
                // toSet removes repeated accounts, relying on AccountKey equality, before each is
                // turned into a map.
                found.filterNotNull().toSet().map { account -> account.toMap() }
            }
            return accounts ?: emptyList()
        }

        /**
         * Looks up accounts in chunks of at most 900 contact ids through ContactAccountLoader,
         * which writes into accountsById, then turns each set into a list of maps. A contact the
         * loader never adds is absent from the result, and an empty id list returns at once.
         */
        @JvmStatic
        fun queryAccountsByContact(resolver: ContentResolver, contactIds: List<String>): Map<String, List<Any?>> {
            if (contactIds.isEmpty()) {
                return emptyMap()
            }
            val accountsById = LinkedHashMap<String, Set<AccountKey>>()
            val query = ContactAccountLoader(resolver, accountsById, 0)
            if (!contactIds.isEmpty()) {
                for (chunk in contactIds.chunked(900)) {
                    query.invoke(chunk)
                }
            }
            return accountsById.mapValues { entry -> entry.value.map { it.toMap() } }
        }

        /**
         * Below API 33 the result is always null, since only the settings call can supply an
         * account here.
         */
        @JvmStatic
        fun getDefaultAccount(resolver: ContentResolver): AccountKey? {
            val sdk = Build.VERSION.SDK_INT
            // The API 33 settings default is used. An empty name or type counts as no account.
            val defaultAccount = if (sdk >= 33) {
                ContactsContract.Settings.getDefaultAccount(resolver)
            } else {
                null
            }
            if (defaultAccount != null) {
                if (defaultAccount.name.length > 0) {
                    if (defaultAccount.type.length > 0) {
                        return AccountKey(defaultAccount.type, defaultAccount.name)
                    }
                }
            }
            return null
        }

        /**
         * Reads a storage volume's path through reflection: getPath below API 30, and
         * getDirectory's path from 30 on. A reflection failure or a null directory gives null.
         */
        @JvmStatic
        fun getStoragePath(volumeClass: Class<*>, volume: Any?): String? {
            try {
                if (Build.VERSION.SDK_INT < 30) {
                    return volumeClass.getMethod("getPath").invoke(volume) as String?
                }
                val file = volumeClass.getMethod("getDirectory").invoke(volume) as File?
                if (file != null) {
                    return file.path
                }
            } catch (e: Exception) {
                // reflection failures mean no path is available
            }
            return null
        }
    }

    /**
     * Empty by default; subclasses override these callbacks when they need them.
     */
    override fun onFirst() {}

    /**
     * No-op by default and open so subclasses can react to the flag.
     */
    open fun onFlagChanged(value: Boolean) {}

    override fun onSecond() {}

    /** Adjusts bit rate, sample rate and channels to the codec's limits, then checks the format again. */
    open fun isFormatSupported(
        capabilities: MediaCodecInfo.CodecCapabilities,
        config: RecordConfig,
        format: MediaFormat,
    ): Boolean {
        // A format accepted as given returns true untouched. Otherwise the format is changed in
        // place and stays changed even if the second check fails. Bit rate is clamped to the codec
        // range, so a range of 8000 to 320000 with 512000 requested gives 320000.
        if (!capabilities.isFormatSupported(format)) {
            val audioCapabilities = capabilities.audioCapabilities
            if (audioCapabilities != null) {
                val bitrateRange = audioCapabilities.bitrateRange
                var bitRate = config.bitRate
                if (bitrateRange.lower > bitRate) {
                    bitRate = bitrateRange.lower
                } else if (bitrateRange.upper < bitRate) {
                    bitRate = bitrateRange.upper
                }
                format.setInteger("bitrate", bitRate)
                // Without a list of supported sample rates, the sample rate already in the format
                // is left as it is.
                if (audioCapabilities.supportedSampleRates != null) {
                    val supportedSampleRates = audioCapabilities.supportedSampleRates
                    adjustSampleRate(format, nearestValue(supportedSampleRates, config.sampleRate))
                }
                // Channels snap to 1 or the codec's maximum, whichever is nearer. With a maximum
                // of 2, a request for 6 gives distances 5 and 4 and so 2. A request for 3 with a
                // maximum of 6 gives 1, and a tie keeps 1.
                adjustChannels(format, nearestValue(intArrayOf(1, audioCapabilities.maxInputChannelCount), config.numChannels))
            }
            return capabilities.isFormatSupported(format)
        }
        return true
    }

    /**
     * Writes the chosen channel count; subclasses may override this and adjustSampleRate to store
     * the values differently.
     */
    open fun adjustChannels(format: MediaFormat, value: Int) {
        format.setInteger("channel-count", value)
    }

    open fun adjustSampleRate(format: MediaFormat, value: Int) {
        format.setInteger("sample-rate", value)
    }

    /**
     * Builds the format once. When usesPassthrough() is true it returns a PassthroughEncoder
     * without searching codecs. Otherwise it takes the first encoder in MediaCodecList order whose
     * capabilities for getMimeType() accept the format after clamping.
     */
    open fun getEncoder(config: RecordConfig, listener: EncoderListener): Pair<Any, MediaFormat> {
        val format = getMediaFormat(config)
        if (usesPassthrough()) {
            return Pair(PassthroughEncoder(config, this, format, listener), format)
        }
        val codecInfos = MediaCodecList(0).codecInfos
        var codecName: String? = null
        // The same format object goes to every candidate, so clamps made for a rejected codec are
        // still present when the next codec is checked and in the returned pair.
        for (info in codecInfos) {
            if (info.isEncoder) {
                try {
                    // getCapabilitiesForType throws IllegalArgumentException for a type the codec
                    // does not handle, and the catch moves on to the next codec.
                    val capabilitiesForType = info.getCapabilitiesForType(getMimeType())
                    if (capabilitiesForType != null && isFormatSupported(capabilitiesForType, config, format)) {
                        codecName = info.name
                        break
                    }
                } catch (e: IllegalArgumentException) {
                    // the codec does not handle this mime type
                }
            }
        }
        // If no encoder matches, a plain Exception naming the format is thrown.
        if (codecName == null) {
            throw Exception("No codec found for given config $format. You should try with other values.")
        }
        return Pair(CodecEncoder(config, this, format, listener, codecName), format)
    }

    /**
     * Subclasses supply, for one output type, the format, MIME type, passthrough choice, flag
     * handling and container writer.
     */
    abstract fun getMediaFormat(config: RecordConfig): MediaFormat

    abstract fun getMimeType(): String

    abstract fun usesPassthrough(): Boolean

    abstract fun applyFlag(value: Boolean)

    @Throws(IOException::class, IllegalAccessException::class)
    abstract fun createContainer(path: String): ContainerWriter
}
