package app.platform

import android.app.Activity
import android.bluetooth.*
import android.bluetooth.le.AdvertiseSettings
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Typeface
import android.media.*
import android.os.*
import api.*
import ble.*
import clientsettings.ClientOptions
import fontresources.FontFamily
import fonts.FontInfo
import imageinfo.ImageSize
import java.io.*
import java.util.UUID
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class PlatformCompatTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Both font factories answer null here; createTypefaceFromResources below still gives a
     * non-null result without them.
     */
    private open class Compat : PlatformCompat() {
        override fun createFromFontFamily(context: Context, fontFamily: FontFamily?, resources: Resources, cookie: Int): Typeface? = null
        override fun createFromFontInfo(context: Context, fonts: Array<FontInfo>, style: Int): Typeface? = null
    }

    @Test
    fun bleConversionsMapEachFieldAndState() {
        with(PlatformCompat) {
        val (u1, u2) = List(2) { UUID.randomUUID().toString() }
        // Service data keyed by u2 and manufacturer data keyed by company id 0x4c must come out
        // under the same keys.
        val data = toAdvertiseData(AdvertiseDataConfig(true, null, listOf(u1),
            mapOf(u2 to byteArrayOf(9)), listOf(ManufacturerData(0x4c, byteArrayOf(1, 2)))))
        assertTrue(data.includeDeviceName)
        assertEquals(listOf(ParcelUuid.fromString(u1)), data.serviceUuids)
        assertArrayEquals(byteArrayOf(9), data.serviceData[ParcelUuid.fromString(u2)])
        assertArrayEquals(byteArrayOf(1, 2), data.manufacturerSpecificData[0x4c])
        // The timeout of 3000 passes through unchanged.
        val settings = toAdvertiseSettings(AdvertiseSettingsConfig(AdvertiseMode.LOW_LATENCY, false, 3000L, TxPowerLevel.ULTRA_LOW))
        assertEquals(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY, settings.mode)
        assertFalse(settings.isConnectable)
        assertEquals(3000, settings.timeout)
        assertEquals(AdvertiseSettings.ADVERTISE_TX_POWER_ULTRA_LOW, settings.txPowerLevel)

        val uuid = UUID.randomUUID()
        val characteristic = BluetoothGattCharacteristic(uuid, 0x02 or 0x04 or 0x20, 0) // read, write-no-response, indicate
        val descriptor = BluetoothGattDescriptor(UUID.randomUUID(), 0)
        characteristic.addDescriptor(descriptor)
        val included = BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_SECONDARY)
        val service = BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(characteristic)
        service.addService(included)
        val info = toServiceInfo(service)
        // Services and descriptors are identified by the hashCode of the platform object, widened
        // to Long.
        assertEquals(service.hashCode().toLong(), info.hashCode)
        assertTrue(info.isPrimary)
        assertFalse(info.includedServices.single().isPrimary)
        val c = info.characteristics.single()
        assertEquals(uuid.toString(), c.uuid)
        // The three property bits come back as the list 0, 2, 4.
        assertEquals(listOf(0L, 2L, 4L), c.properties)
        assertEquals(descriptor.hashCode().toLong(), c.descriptors.single().hashCode)

        // Adapter states 10 to 13 map in declaration order after the first entry, UNKNOWN; any
        // other value, such as 9, maps to UNKNOWN.
        assertEquals(BluetoothState.entries.drop(1) + BluetoothState.UNKNOWN, listOf(10, 11, 12, 13, 9).map { toBluetoothState(it) })
        // Connection states 0 to 3 map one to one; 4 throws instead of falling back.
        assertEquals(ConnectionState.entries, (0..3).map { toConnectionState(it) })
        assertThrows(IllegalArgumentException::class.java) { toConnectionState(4) }
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        assertEquals(device.address, toDevice(device).address)
        assertEquals(device.address, toDeviceInfo(device).address)
    }}

    @Test
    fun bestFontAndTypefaceFromResource() {
        with(PlatformCompat) {
        val regular = FontInfo(400, false)
        val boldItalic = FontInfo(700, true)
        val bold = FontInfo(700, false)
        val fonts = arrayOf(regular, boldItalic, bold, FontInfo(400, false))
        // Bold asks for weight 700 without italic. NORMAL picks the first 400 non-italic entry,
        // not the later equal one.
        assertSame(bold, findBestMatch(fonts, Typeface.BOLD))
        assertSame(boldItalic, findBestMatch(fonts, Typeface.BOLD_ITALIC))
        assertSame(regular, findBestMatch(fonts, Typeface.NORMAL))
        // An empty array gives null.
        assertNull(findBestMatch(arrayOf(), Typeface.NORMAL))

        val base = context.resources
        val res = object : Resources(base.assets, base.displayMetrics, base.configuration) {
            // Id 1 opens 64 bytes; any other id throws NotFoundException.
            override fun openRawResource(id: Int): InputStream =
                if (id == 1) ByteArrayInputStream(ByteArray(64) { it.toByte() }) else throw NotFoundException()
        }
        assertNotNull(Compat().createTypefaceFromResources(context, res, 1, "font.ttf", Typeface.NORMAL))
        // A missing resource gives null rather than throwing.
        assertNull(Compat().createTypefaceFromResources(context, res, 2, "font.ttf", Typeface.NORMAL))
        // No ".font" temp file is left in the cache directory after either call.
        assertTrue(context.cacheDir.listFiles()!!.none { it.name.startsWith(".font") })
    }}

    @Test
    fun clientBuilderHandsListenersToTheSubclass() {
        with(PlatformCompat) {
        val client = object : ApiClient {}
        val connected = object : ConnectionCallbacks {}
        val seen = ArrayList<Any?>()
        val builder = object : Compat() {
            override fun buildClient(context: Context, looper: Looper, o: ClientOptions?, p: Any?, c: listeners.ClientListener?,
                                     f: listeners.ClientListener?): ApiClient {
                seen.addAll(listOf(o, p, c, f))
                return client
            }
        }
        val options = ClientOptions()
        assertSame(client, builder.createClient(context, Looper.getMainLooper(), options, "opt", connected, null))
        // Options, the extra argument and both listeners reach buildClient unchanged, null
        // included.
        assertEquals(listOf(options, "opt", connected, null), seen)
        // Without a buildClient override, createClient throws.
        assertThrows(UnsupportedOperationException::class.java) {
            Compat().createClient(context, Looper.getMainLooper(), options, null, null, null)
        }
    }}

    @Test
    fun platformProbes() {
        with(PlatformCompat) {
        // Missing classes and methods read as false, as does a block that answers false; a null
        // name is accepted.
        assertFalse(runGuardedReflection("glue") { throw ClassNotFoundException() })
        assertFalse(runGuardedReflection(null) { throw NoSuchMethodException() })
        assertFalse(runGuardedReflection("off") { false })
        assertTrue(runGuardedReflection("on") { true })
        // Any other exception is passed through.
        assertThrows(IllegalStateException::class.java) { runGuardedReflection("x") { throw IllegalStateException() } }
        // no WebView provider here: its loader has no glue, which the caller reads as "unsupported"
        assertThrows(ClassNotFoundException::class.java) { webViewProviderFactory() }

        // wear check: "cn.google" counts on API 35; the answer is cached
        hasWatchFeature = null
        hasCnGoogleFeature = null
        val features = shadowOf(context.packageManager)
        features.setSystemFeature("cn.google", true)
        assertTrue(isWearDevice(context))
        features.setSystemFeature("cn.google", false)
        // Still true: the cached answer is used, not the changed feature.
        assertTrue(isWearDevice(context))
        // Clearing only this cache makes the feature be read again.
        hasCnGoogleFeature = null
        assertFalse(isWearDevice(context))

        // HEIF size: the first image track sets it, swapped for a 90 degree rotation
        val source = DataSource.toDataSource("/heif")
        // An audio track comes first, so the size must come from the later image track.
        ShadowMediaExtractor.addTrack(source, MediaFormat().apply { setString(MediaFormat.KEY_MIME, "audio/aac") }, ByteArray(0))
        ShadowMediaExtractor.addTrack(source, MediaFormat().apply {
            setString(MediaFormat.KEY_MIME, "image/vnd.android.heic")
            setInteger(MediaFormat.KEY_ROTATION, 90)
        }, ByteArray(0))
        val extractor = MediaExtractor()
        extractor.setDataSource("/heif")
        // Raw 400x300 with rotation 90 gives width 300 and height 400.
        val size = ImageSize().apply { rawWidth = 400; rawHeight = 300 }
        readHeifDimensions(size, extractor)
        assertEquals(listOf(300, 400, 90), listOf(size.width, size.height, size.rotation))

        // parent activity: the manifest attribute, else the meta-data key (a leading '.' gets the package)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pm = shadowOf(activity.packageManager)
        val info = ActivityInfo().apply {
            packageName = activity.packageName
            name = Activity::class.java.name
            metaData = Bundle().apply { putString("android.support.PARENT_ACTIVITY", ".Home") }
        }
        pm.addOrUpdateActivity(info)
        assertEquals(activity.packageName + ".Home", getParentActivityName(activity))
        // Once the manifest attribute is set, it wins over the meta-data.
        info.parentActivityName = "x.Main"
        pm.addOrUpdateActivity(info)
        assertEquals("x.Main", getParentActivityName(activity))
        // An activity the package manager does not know throws IllegalArgumentException.
        pm.removeActivity(activity.componentName)
        assertThrows(IllegalArgumentException::class.java) { getParentActivityName(activity) }
    }}
}
