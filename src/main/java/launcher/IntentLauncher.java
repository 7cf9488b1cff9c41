package launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;

import java.util.concurrent.ExecutorService;

import app.bridge.AbstractMethodCallHandler;
import app.bridge.CallbackTask;
import channel.CallRequest;
import plugin.ResultSender;

/**
 * Opens a system settings screen from the app context: kind 6 the app's details (permissions),
 * kind 14 the default account for new contacts. Answers null once the screen is started.
 */
public final class IntentLauncher extends AbstractMethodCallHandler {

    public final int kind;

    public IntentLauncher(final Context context, final ExecutorService executor, final int kind) {
        super(context, executor);
        this.kind = kind;
    }

    @Override
    public void handle(final CallRequest call, final ResultSender result) {
        // Any kind other than 6 opens the default account screen.
        final Intent intent = this.kind == 6
            ? new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + this.context.getPackageName()))
            : new Intent(ContactsContract.Settings.ACTION_SET_DEFAULT_ACCOUNT);
        // Needed because the screen is started from the app context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.handler.post(new CallbackTask(this, intent, result, this.kind));
    }
}
