package intents;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.concurrent.ExecutorService;

import app.bridge.AbstractMethodCallHandler;
import app.bridge.CallbackTask;
import app.bridge.MiscTask;
import app.contacts.ApiCompat;
import channel.CallRequest;
import fragment.HostActivity;
import plugin.ResultSender;

/**
 * Opens the system contact editor (answers with the contact id, or null when cancelled) or the
 * ringtone picker (answers with the picked Uri, or null).
 */
public final class ActivityResultHandler extends AbstractMethodCallHandler {

    public final int requestCode;
    public final boolean ringtone;
    public HostActivity activity;
    private ResultSender pending;
    private String contactId;

    public ActivityResultHandler(final Context context, final ExecutorService executor, final boolean ringtone) {
        super(context, executor);
        this.ringtone = ringtone;
        this.requestCode = ringtone ? 0x4304 : 0x4303;
    }

    @Override
    public void handle(final CallRequest call, final ResultSender result) {
        if (this.ringtone) {
            // Kept until onActivityResult answers; a second call replaces an unanswered one.
            this.pending = result;
            final String type = call.argument("type");
            // A missing type is passed on as an empty string.
            this.handler.post(new MiscTask(this.activity, this, type != null ? type : "", call, 7));
            return;
        }
        this.contactId = call.argument("contactId");
        // Throws if contactId is missing or not a number.
        final Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(this.contactId));
        this.pending = result;
        this.handler.post(new CallbackTask(this.activity, uri, this, 3));
    }

    /** Handles the screen's result when the request code is this handler's. */
    public boolean onActivityResult(final int code, final int resultCode, final Intent data) {
        // Not this screen, or already answered: leave it for another listener.
        if (code != this.requestCode || this.pending == null) {
            return false;
        }
        final ResultSender result = this.pending;
        // Cleared before answering so a result is sent only once.
        this.pending = null;
        Object answer = null;
        // Any other result code, such as a cancel, answers null.
        if (resultCode == Activity.RESULT_OK) {
            if (this.ringtone) {
                final Object uri = data != null ? ApiCompat.getPickedRingtoneUri(data) : null;
                answer = uri != null ? uri.toString() : null;
            } else {
                // If the editor gives back no Uri, answer with the id that was opened.
                answer = data != null && data.getData() != null ? String.valueOf(ContentUris.parseId(data.getData())) : this.contactId;
            }
        }
        sendSuccess(result, answer);
        return true;
    }
}
