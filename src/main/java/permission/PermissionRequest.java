package permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.ExecutorService;

import app.bridge.AbstractMethodCallHandler;
import app.bridge.CallbackTask;
import channel.CallRequest;
import fragment.HostActivity;
import plugin.ResultSender;

/**
 * Asks for the contacts permissions ("type": read, write or readWrite). Answers "granted",
 * "denied" (may be asked again) or "permanentlyDenied".
 */
public final class PermissionRequest extends AbstractMethodCallHandler {

    public final int requestCode = 0x4305;
    public HostActivity activity;
    private ResultSender pending;

    public PermissionRequest(final Context context, final ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void handle(final CallRequest call, final ResultSender result) {
        final String type = call.argument("type");
        // Any type other than read or write, including null, asks for both permissions.
        final String[] permissions = "read".equals(type) ? new String[]{Manifest.permission.READ_CONTACTS}
            : "write".equals(type) ? new String[]{Manifest.permission.WRITE_CONTACTS}
            : new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        boolean granted = true;
        for (String permission : permissions) {
            // All permissions must be granted; a single denied one sends the request to the
            // activity.
            granted &= this.context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            sendSuccess(result, "granted");
            return;
        }
        // Only one answer is held; a newer call replaces an unanswered one.
        this.pending = result;
        this.handler.post(new CallbackTask(this.activity, permissions, this, 7));
    }

    /** Handles the answer when the request code is this handler's. */
    public boolean onRequestPermissionsResult(final int code, final String[] permissions, final int[] grantResults) {
        // Other request codes, or no waiting call, are left for other handlers.
        if (code != this.requestCode || this.pending == null) {
            return false;
        }
        final ResultSender result = this.pending;
        this.pending = null;
        // An empty result array counts as denied.
        String status = grantResults.length > 0 ? "granted" : "denied";
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // The first refusal decides the answer: "denied" if a rationale may still be
                // shown, otherwise "permanentlyDenied".
                status = this.activity.shouldShowRequestPermissionRationale(permissions[i]) ? "denied" : "permanentlyDenied";
                break;
            }
        }
        sendSuccess(result, status);
        return true;
    }
}
