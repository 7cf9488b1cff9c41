package sharing;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.concurrent.ExecutorService;

import app.bridge.AbstractMethodCallHandler;
import app.bridge.CallbackTask;
import channel.CallRequest;
import plugin.ResultSender;

/**
 * Opens the system default apps settings (where the blocked-numbers app is chosen); answers null
 * once the screen is started.
 */
public final class ShareLauncher extends AbstractMethodCallHandler {

    public ShareLauncher(final Context context, final ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void handle(final CallRequest call, final ResultSender result) {
        final Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
        // Lets the settings screen start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The start and the null answer happen on the handler's thread, not the caller's.
        this.handler.post(new CallbackTask(this, intent, result, 16));
    }
}
