package recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;

import channel.MethodChannel;
import com.nortarex.bahai_scripture.MainActivity;
import plugin.ResultSender;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * Runs the app's MainActivity under Robolectric and drives the record plugin over its method
 * channel, as the Dart side would.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordPluginTest {
    /**
     * Samples per read, so every read gives 320 bytes of 16-bit PCM.
     */
    private static final int SAMPLES = 160;
    // What the Dart end received on the state and chunk event channels ([event] or [code, message, details]).
    private final List<Object> states = new ArrayList<>();
    private final List<Object> chunks = new ArrayList<>();
    /**
     * Counts reads that delivered samples; the size checks expect reads × 320 bytes in total.
     */
    private final AtomicInteger reads = new AtomicInteger();
    private MainActivity activity;
    private MethodChannel dart;
    private AudioManager am;

    @Before
    public void setUp() {
        // A paced microphone: each read takes 5 ms and gives 160 samples of 0x0102.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // The pause keeps the recording thread from spinning, and it gives the main
                    // looper time to be drained between reads.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // An interrupted read gives no samples and is not counted, so it adds nothing
                    // to the expected sizes.
                    return 0;
                }
                // 0x0102 in little-endian order is the bytes 2, 1, which the chunk and file checks
                // look for.
                Arrays.fill(data, offset, offset + SAMPLES, (short) 0x0102);
                reads.incrementAndGet();
                return SAMPLES;
            }
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        am = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        dart = new MethodChannel(activity.engine.executor, "com.llfbandit.record/messages");
        // The "/1" suffix on the event channels below matches recorderId 1 in args.
        call("create", args(null, null));
        listen("com.llfbandit.record/events/1", states);
        listen("com.llfbandit.record/eventsRecord/1", chunks);
    }

    private void listen(String name, List<Object> into) {
        activity.engine.executor.setMessageHandler(name, (message, reply) -> into.add(message));
        // The listen call starts the plugin's stream handler, as Dart's first subscription does.
        new MethodChannel(activity.engine.executor, name).invoke("listen", null, null);
    }

    private static Map<String, Object> args(String path, String encoder) {
        // Map.of gives an immutable map that rejects null values, so it is copied into a HashMap
        // before the nullable path and encoder are put.
        Map<String, Object> args = new HashMap<>(Map.of("recorderId", 1, "bitRate", 128000, "sampleRate", 16000, "numChannels", 1));
        args.put("path", path);
        args.put("encoder", encoder);
        return args;
    }

    /**
     * The reply must arrive before invoke returns; a later reply leaves null here. An error reply
     * or a notImplemented reply fails the test.
     */
    private Object call(String method, Map<String, Object> args) {
        Object[] got = new Object[1];
        dart.invoke(method, args, new ResultSender() {
            public void success(Object result) {
                got[0] = result;
            }

            public void error(String code, String message, Object details) {
                throw new AssertionError(code + ": " + message);
            }

            public void notImplemented() {
                throw new AssertionError(method);
            }
        });
        return got[0];
    }

    // Runs the main looper (where events are delivered) until done, failing after 60 s.
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /**
     * Wraps each expected state as the single-element [event] list that a successful event arrives
     * as.
     */
    private static List<Object> events(Object... values) {
        List<Object> events = new ArrayList<>();
        for (Object v : values) events.add(List.of(v));
        return events;
    }

    /**
     * An AAC LC encoder that accepts 8000-320000 bit/s, 8000, 16000 or 44100 Hz, and up to 6
     * channels.
     */
    private static MediaCodecInfo.CodecCapabilities aacCapabilities() {
        MediaFormat info = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 16000, 1);
        info.setString("bitrate-range", "8000-320000");
        info.setString("sample-rate-ranges", "8000,16000,44100");
        info.setString("max-channel-count", "6");
        MediaCodecInfo.CodecProfileLevel lc = new MediaCodecInfo.CodecProfileLevel();
        lc.profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
        return MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(info).setIsEncoder(true)
                .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {lc}).build();
    }

    @Test
    public void recordsWavWithPauseAndResumeFromDart() throws Exception {
        File file = new File(activity.getCacheDir(), "a.wav");
        call("start", args(file.getPath(), "wav"));
        // At least 3 reads run before the pause, so the file holds data.
        await(() -> reads.get() >= 3);
        call("pause", args(null, null));
        await(() -> states.size() == 2);
        call("resume", args(null, null));
        await(() -> states.size() == 3);
        call("stop", args(null, null));
        await(() -> states.size() == 4);

        // The expected states are 1 after start, 0 on pause, 1 on resume and 2 on stop.
        assertEquals(events(1, 0, 1, 2), states);
        byte[] wav = Files.readAllBytes(file.toPath());
        ByteBuffer h = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, StandardCharsets.US_ASCII));
        // The RIFF size excludes the 8-byte "RIFF" tag and size field.
        assertEquals(wav.length - 8, h.getInt(4));
        assertEquals(1, h.getShort(22));
        assertEquals(16000, h.getInt(24));
        assertEquals("data", new String(wav, 36, 4, StandardCharsets.US_ASCII));
        // Every read reaches the file. For example, 10 reads give a data size of 3200 and a file
        // of 3244 bytes with the 44-byte header.
        assertEquals(reads.get() * SAMPLES * 2, h.getInt(40));
        assertEquals(wav.length - 44, h.getInt(40));
        assertEquals(0x0102, h.getShort(44));
    }

    @Test
    public void volumeIsMusicVolumeOverMaximum() {
        // Robolectric's music stream maximum is 15, and 7/15 is 0.46667. The Double is compared
        // exactly, so the value must already be rounded to four places.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        assertEquals(0.4667, call("getVolume", Map.of()));
    }

    @Test
    public void focusLossPausesAndGainResumes() throws Exception {
        call("start", args(new File(activity.getCacheDir(), "b.wav").getPath(), "wav"));
        // This is the listener from the focus request made at start; calling it directly stands in
        // for the system.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(am).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        await(() -> states.size() == 2);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        await(() -> states.size() == 3);
        call("stop", args(null, null));
        await(() -> states.size() == 4);

        assertEquals(events(1, 0, 1, 2), states);
        // Stop must abandon the same request that start made.
        assertEquals(shadowOf(am).getLastAudioFocusRequest().audioFocusRequest, shadowOf(am).getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void pcmStreamSendsEachReadAsAChunk() throws Exception {
        call("startStream", args(null, "pcm16bits"));
        await(() -> chunks.size() >= 2);
        call("stop", args(null, null));

        byte[] expected = new byte[SAMPLES * 2];
        for (int i = 0; i < expected.length; i += 2) {
            expected[i] = 2;
            expected[i + 1] = 1;
        }
        // Each chunk event is [bytes] and holds one whole read.
        assertArrayEquals(expected, (byte[]) ((List<?>) chunks.get(1)).get(0));
    }

    @Test
    public void aacWritesThroughTheCodecIntoTheContainer() throws Exception {
        // With this encoder registered, the codec lookup succeeds; the test that follows registers
        // none.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac.encoder").setIsEncoder(true)
                .setCapabilities(aacCapabilities()).build());
        File wav = new File(activity.getCacheDir(), "e.wav");
        File file = new File(activity.getCacheDir(), "c.m4a");
        call("start", args(wav.getPath(), "wav"));
        // A second start stops the first recording.
        call("start", args(file.getPath(), "aacLc"));
        await(() -> file.length() >= 4);
        call("stop", args(null, null));
        await(() -> states.size() >= 2);

        // The states are 1 and 2 for the WAV recording, which the second start stops, then 1 and 2
        // for the AAC one.
        assertEquals(events(1, 2, 1, 2), states);
        byte[] aac = Files.readAllBytes(file.toPath());
        // Each read lands in exactly one file. For example, 12 reads give 3840 bytes, split
        // between the WAV data (length − 44) and the AAC file.
        assertEquals(reads.get() * SAMPLES * 2, wav.length() - 44 + aac.length);
        assertArrayEquals(new byte[] {2, 1, 2, 1}, Arrays.copyOf(aac, 4));
    }

    @Test
    public void noCodecForTheConfigIsAnErrorEvent() throws Exception {
        // No encoder is registered here, so start reports an error event instead of recording.
        call("start", args(new File(activity.getCacheDir(), "d.m4a").getPath(), "aacLc"));
        await(() -> states.size() == 2);

        // The error event [code, message, details] comes first, then the stopped state 2.
        List<?> error = (List<?>) states.get(0);
        assertEquals("-1", error.get(0));
        assertTrue((String) error.get(1), ((String) error.get(1)).startsWith("No codec found for given config"));
        assertEquals(List.of(2), states.get(1));
    }

    @Test
    public void codecLimitsClampBitRateAndPickNearestSampleRateAndChannels() {
        AacFormat aac = new AacFormat();
        RecordConfig high = new RecordConfig(null, "aacLc", 500000, 22050, 2);
        MediaFormat format = aac.getMediaFormat(high);
        // The codec limits reshape the format: 500000 bit/s is clamped to 320000, and 22050 Hz
        // goes to 16000 (6050 away, against 22050 to 44100).
        assertTrue(aac.isFormatSupported(aacCapabilities(), high, format));
        assertEquals(320000, format.getInteger("bitrate"));
        assertEquals(16000, format.getInteger("sample-rate"));
        assertEquals(1, format.getInteger("channel-count"));

        RecordConfig low = new RecordConfig(null, "aacLc", 4000, 16000, 1);
        MediaFormat lowFormat = aac.getMediaFormat(low);
        // Only the clamp up to the 8000 bit/s floor is checked here; the return value is ignored.
        aac.isFormatSupported(aacCapabilities(), low, lowFormat);
        assertEquals(8000, lowFormat.getInteger("bitrate"));
    }
}
