package picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import channel.CallRequest;
import com.nortarex.bahai_scripture.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class FilePickerDelegateTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    // Replies the Dart end got: [value] or [code, message, details].
    private final List<List<?>> got = new ArrayList<>();

    private Uri stream(String uri, byte[] bytes, String displayName) {
        Uri u = Uri.parse(uri);
        shadowOf(activity.getContentResolver()).registerInputStream(u, new ByteArrayInputStream(bytes));
        if (displayName != null) {
            RoboCursor cursor = new RoboCursor();
            // "_display_name" is the value of OpenableColumns.DISPLAY_NAME, the column the name
            // lookup reads.
            cursor.setColumnNames(Collections.singletonList("_display_name"));
            cursor.setResults(new Object[][] {{displayName}});
            shadowOf(activity.getContentResolver()).setCursor(u, cursor);
        }
        return u;
    }

    private IntentForResult call(String method, Map<String, Object> args) {
        activity.engine.executor.send("miguelruivo.flutter.plugins.filepicker", new CallRequest(method, args), r -> got.add((List<?>) r));
        // Null when the call started no activity, as when a pick is already running.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    // Picks, returns the picked data and waits for the reply, which is posted from a background thread.
    private List<?> pick(String method, Map<String, Object> args, Intent data) throws InterruptedException {
        // Waits up to 500 times 10 ms; remove(0) throws if no reply came by then.
        shadowOf(activity).receiveResult(call(method, args).intent, Activity.RESULT_OK, data);
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.remove(0);
    }

    private static Map<?, ?> only(List<?> reply) {
        List<?> files = (List<?>) reply.get(0);
        assertEquals(1, files.size());
        return (Map<?, ?>) files.get(0);
    }

    @Test
    public void pickedFileIsCachedWithSizeAndBytesAndClearEmptiesTheCache() throws Exception {
        Uri uri = stream("content://docs/7", "hello".getBytes(), "notes.txt");

        Map<?, ?> file = only(pick("any", Map.of("withData", true), new Intent().setData(uri)));

        File dir = new File(activity.getCacheDir(), "file_picker");
        // Each pick is cached under file_picker, then a numeric directory, then the file name.
        assertTrue(((String) file.get("path")).matches(Pattern.quote(dir.getPath()) + "/\\d+/notes\\.txt"));
        assertEquals("notes.txt", file.get("name"));
        // The size comes back as a Long.
        assertEquals(5L, file.get("size"));
        assertArrayEquals("hello".getBytes(), (byte[]) file.get("bytes"));
        assertEquals(uri.toString(), file.get("identifier"));
        assertEquals("hello", Files.readString(new File((String) file.get("path")).toPath()));

        activity.engine.executor.send("miguelruivo.flutter.plugins.filepicker", new CallRequest("clear", null), r -> got.add((List<?>) r));
        // "clear" answers true and deletes the whole cache directory.
        assertEquals(List.of(true), got.get(0));
        assertFalse(dir.exists());
    }

    @Test
    public void nameFallsBackToLastPathSegmentAndAnEscapingNameIsRefused() throws Exception {
        Uri plain = stream("content://docs/a/report.pdf", "pdf".getBytes(), null);
        Uri escaping = stream("content://docs/9", "x".getBytes(), "../../x");
        // The escaping item comes first; with multiple selection it is dropped and only report.pdf
        // is returned.
        ClipData clip = new ClipData("files", new String[] {"*/*"}, new ClipData.Item(escaping));
        clip.addItem(new ClipData.Item(plain));
        Intent both = new Intent();
        both.setClipData(clip);

        Map<?, ?> file = only(pick("any", Map.of("allowMultipleSelection", true), both));
        assertEquals("report.pdf", file.get("name"));
        // Bytes are included only when "withData" is set.
        assertNull(file.get("bytes"));

        // A single escaping pick fails with "unknown_path" and writes nothing outside the cache.
        assertEquals("unknown_path", pick("any", Map.of(), new Intent().setData(escaping)).get(0));
        assertFalse(new File(activity.getCacheDir(), "x").exists());
    }

    @Test
    public void customDropsUnknownExtensionsAndOnlyOnePickRunsAtATime() {
        // Only "pdf" gets a MIME type, so "zzz" is dropped from EXTRA_MIME_TYPES.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");

        IntentForResult request = call("custom", Map.of("allowedExtensions", new ArrayList<>(Arrays.asList("pdf", "zzz"))));
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertArrayEquals(new String[] {"application/pdf"}, request.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));

        // A second pick while one is pending starts nothing and answers "already_active".
        assertNull(call("any", Map.of()));
        assertEquals("already_active", got.remove(0).get(0));

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick answers a one-element list holding null and frees the picker for the
        // next call.
        assertEquals(Collections.singletonList(null), got.remove(0));
        assertEquals("*/*", call("any", Map.of()).intent.getType());
    }

    @Test
    public void imageIsRecompressedAsJpegOnlyWhenAQualityIsGiven() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = stream("content://docs/p1", png.toByteArray(), "pic.png");

        Map<?, ?> file = only(pick("image", Map.of("compressionQuality", 50, "withData", true), new Intent().setData(uri)));
        // With a quality the file is renamed JPEG_, eight digits, six digits, more digits, ".jpg".
        assertTrue(((String) file.get("name")).matches("JPEG_\\d{8}_\\d{6}_\\d*\\.jpg"));
        byte[] jpeg = (byte[]) file.get("bytes");
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        uri = stream("content://docs/p2", png.toByteArray(), "pic.png");
        file = only(pick("image", Map.of("withData", true), new Intent().setData(uri)));
        assertEquals("pic.png", file.get("name"));
        // Without a quality the original bytes and name are kept.
        assertArrayEquals(png.toByteArray(), (byte[]) file.get("bytes"));
    }
}
