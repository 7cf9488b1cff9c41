package picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import app.utils.ContactsQueries;
import channel.CallRequest;
import channel.Messenger;
import channel.MethodChannel;
import io.flutter.embedding.android.FlutterActivity;
import fragment.HostActivity;
import paths.PathJoiner;
import plugin.ResultSender;

import java.io.File;
import java.util.ArrayList;

/** The file picker's channel handler and its pending request (file_picker). */
public final class FilePickerDelegate implements FlutterActivity.ActivityResultListener {
    static final int REQUEST_CODE = 0x4650;
    public PathJoiner pathJoiner;
    public ResultSender pendingResult;
    final HostActivity activity;
    boolean withData;
    int compressionQuality;
    String type;

    public FilePickerDelegate(HostActivity activity, Messenger messenger) {
        this.activity = activity;
        new MethodChannel(messenger, "miguelruivo.flutter.plugins.filepicker").setHandler(this::onMethodCall);
    }

    void onMethodCall(CallRequest call, ResultSender result) {
        // "clear" answers at once and leaves any pending pick untouched.
        if ("clear".equals(call.method)) {
            ContactsQueries.deleteFileTree(new File(activity.getCacheDir(), "file_picker"));
            result.success(true);
            return;
        }
        // The method name gives the type. An unknown method gets notImplemented before the pending
        // check.
        String mime = switch (call.method) {
            case "any", "custom" -> "*/*";
            case "image", "video", "audio" -> call.method + "/*";
            case "media" -> "image/*,video/*";
            default -> null;
        };
        if (mime == null) {
            result.notImplemented();
            return;
        }
        // Only one pick runs at a time; a second call fails while the first is waiting.
        if (pendingResult != null) {
            result.error("already_active", "File picker is already active", null);
            return;
        }
        pendingResult = (ResultSender) result;
        type = mime;
        withData = Boolean.TRUE.equals(call.argument("withData"));
        Integer quality = call.argument("compressionQuality");
        // A missing quality means 0, which turns compression off.
        compressionQuality = quality == null ? 0 : quality;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mime.contains(",") ? "*/*" : mime)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, Boolean.TRUE.equals(call.argument("allowMultipleSelection")));
        String[] mimes = "custom".equals(call.method) ? ContactsQueries.getMimeTypes(call.argument("allowedExtensions"))
                : mime.contains(",") ? mime.split(",") : null;
        if (mimes != null) intent.putExtra(Intent.EXTRA_MIME_TYPES, mimes);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultSender result = pendingResult;
        if (requestCode != REQUEST_CODE || result == null) return false;
        // A canceled or empty result answers null and frees the slot.
        if (resultCode != Activity.RESULT_OK || data == null) {
            result.success(null);
            finishRequest(result);
            return true;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // Multiple selection arrives as clip data; a single pick arrives through getData.
        if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        else if (data.getData() != null) uris.add(data.getData());
        // Copying runs off the UI thread, and the answer goes back on it.
        new Thread(() -> {
            ArrayList<Object> files = new ArrayList<>();
            for (Uri uri : uris) {
                // Only the plain image type is compressed, and only with a quality above 0.
                if ("image/*".equals(type) && compressionQuality > 0) uri = ContactsQueries.compressImage(uri, compressionQuality, activity);
                FileInfo file = ContactsQueries.cacheFile(activity, uri, withData);
                // Files that fail to cache are skipped; if none is cached, the call answers with
                // an error.
                if (file != null) files.add(file.toMap());
            }
            activity.runOnUiThread(() -> {
                if (files.isEmpty()) result.error("unknown_path", "Failed to retrieve path.", null);
                else result.success(files);
                finishRequest(result);
            });
        }).start();
        return true;
    }

    /**
     * Frees the slot only if it still holds this result, so a later request's result is not
     * cleared.
     */
    public void finishRequest(ResultSender result) {
        if (pendingResult == result) {
            pendingResult = null;
        }
    }
}
