package intents;

import android.content.ContentUris;
import android.content.Context;
import android.provider.ContactsContract;

import java.util.concurrent.ExecutorService;

import app.bridge.AbstractMethodCallHandler;
import app.bridge.MiscTask;
import channel.CallRequest;
import fragment.HostActivity;
import plugin.ResultSender;

/**
 * Shows a contact in the system viewer; answers null once the viewer is started.
 */
public final class ViewIntentHandler extends AbstractMethodCallHandler {

    public HostActivity activity;

    public ViewIntentHandler(final Context context, final ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void handle(final CallRequest call, final ResultSender result) {
        final String contactId = call.argument("contactId");
        // Throws if contactId is missing or not a number, before anything is posted.
        final Object uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
        // The result goes along with the task so it can answer once the viewer starts.
        this.handler.post(new MiscTask(this.activity, uri, this, result, 2));
    }
}
