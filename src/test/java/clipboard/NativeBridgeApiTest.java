package clipboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.nortarex.bahai_scripture.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * The activity is built and set up once per test, so every call below goes through the same
 * running engine.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeBridgeApiTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    // Plays Dart: sends a pigeon message and returns the reply list.
    private List<?> send(String method, Object message) {
        // The reply is read as soon as send returns, so this relies on the handler answering
        // inside send; a later answer would leave null here.
        Object[] reply = new Object[1];
        activity.engine.executor.send("dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi." + method, message, r -> reply[0] = r);
        return (List<?>) reply[0];
    }

    private void clip(String mime, String uri, byte[] bytes) {
        Uri u = Uri.parse(uri);
        // A supplier gives a fresh stream on every open. With null bytes nothing is registered, so
        // opening the uri fails.
        if (bytes != null) shadowOf(activity.getContentResolver()).registerInputStreamSupplier(u, () -> new ByteArrayInputStream(bytes));
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(new ClipData("image", new String[] {mime}, new ClipData.Item(u)));
    }

    private List<?> save(String album) {
        return send("saveImageToGallery", Arrays.asList("img".getBytes(), "photo", "png", "image/png", album));
    }

    @Test
    public void clipboardGivesPngBytesForAnImageRawBytesForAGifAndNullOtherwise() {
        // With nothing on the clipboard the reply is a one-element list holding null, not an
        // error.
        assertEquals(Collections.singletonList(null), send("getClipboardImage", null));

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 3x2 JPEG is clipped, but the reply must start with the PNG signature, so it is
        // re-encoded rather than passed through.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        clip("image/jpeg", "content://clip/photo", jpeg.toByteArray());
        byte[] png = (byte[]) send("getClipboardImage", null).get(0);
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));

        byte[] gif = "GIF89a-frames".getBytes();
        clip("image/gif", "content://clip/anim", gif);
        assertArrayEquals(gif, (byte[]) send("getClipboardGif", null).get(0));
        // A GIF clip is served only by getClipboardGif; getClipboardImage answers null for it.
        assertEquals(Collections.singletonList(null), send("getClipboardImage", null));
    }

    @Test
    public void unreadableClipboardUriGivesATypedError() {
        clip("image/png", "file:///nowhere/missing.png", null);
        List<?> error = send("getClipboardImage", null);
        assertEquals("FILE_NOT_FOUND", error.get(0));
        // Error replies always hold three entries: code, message and details.
        assertEquals(3, error.size());
    }

    @Test
    public void imageIsSavedUnderAUniqueNameInTheAlbumAndScanned() throws Exception {
        assertEquals(Collections.singletonList(null), save("Album"));

        File[] saved = new File(pictures, "Album").listFiles();
        assertEquals(1, saved.length);
        // Name is base name, a run of digits, 36 characters of lowercase hex and dashes (the
        // length of a UUID's text form), then the extension.
        assertTrue(saved[0].getName().matches("photo-\\d+-[0-9a-f-]{36}\\.png"));
        assertArrayEquals("img".getBytes(), Files.readAllBytes(saved[0].toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
    }

    @Test
    public void errorListKeepsAPluginErrorsCodeAndNamesAnyOtherThrowable() throws Exception {
        // A plain file named "blocker" makes "blocker/inner" impossible to create as a directory,
        // and makes "blocker" unusable as an album.
        pictures.mkdirs();
        new File(pictures, "blocker").createNewFile();

        List<?> plugin = save("blocker/inner");
        assertEquals("DIRECTORY_CREATION_FAILED", plugin.get(0));
        assertEquals("Failed to create directory: " + new File(pictures, "blocker/inner").getAbsolutePath(), plugin.get(1));
        // An error raised by the plug-in itself carries no details.
        assertNull(plugin.get(2));

        // Any other throwable is reported under its simple class name, its toString as the
        // message, and cause plus stack trace as details.
        List<?> other = save("blocker");
        assertEquals("FileNotFoundException", other.get(0));
        assertTrue(((String) other.get(1)).startsWith("java.io.FileNotFoundException: "));
        assertTrue(((String) other.get(2)).startsWith("Cause: null, Stacktrace: java.io.FileNotFoundException"));
    }
}
