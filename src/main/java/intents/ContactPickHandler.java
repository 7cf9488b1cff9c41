package intents;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import app.bridge.AbstractMethodCallHandler;
import app.bridge.ControllerTask;
import app.bridge.CallbackTask;
import app.bridge.MiscTask;
import app.utils.ContactsQueries;
import channel.CallRequest;
import contact.data.ByteData;
import fragment.HostActivity;
import model.ContactResult;
import plugin.ResultSender;

/**
 * Opens the system contact picker, or the system contact creator (then puts the given photo on the
 * new contact); answers with the contact id, or null when cancelled.
 */
public final class ContactPickHandler extends AbstractMethodCallHandler {

    public final int requestCode;
    public final boolean creator;
    public HostActivity activity;
    private ResultSender pending;
    private byte[] photo;

    public ContactPickHandler(final Context context, final ExecutorService executor, final boolean creator) {
        super(context, executor);
        this.creator = creator;
        this.requestCode = creator ? 0x4302 : 0x4301;
    }

    @Override
    public void handle(final CallRequest call, final ResultSender result) {
        // Kept until onActivityResult answers; a new call replaces an unanswered one.
        this.pending = result;
        if (!this.creator) {
            this.handler.post(new ControllerTask(4, this.activity, this));
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        final Map json = call.argument("contact");
        // Cleared so a photo from an earlier call never lands on this contact.
        this.photo = null;
        if (json != null) {
            final ContactResult contact = ContactsQueries.contactFromJson(json);
            final ByteData picture = contact.photo;
            if (picture != null) {
                // Prefers the full-size photo and falls back to the thumbnail.
                this.photo = picture.fullSize != null ? picture.fullSize : picture.thumbnail;
            }
            // The creator form is prefilled with only the first phone and the first email.
            intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.displayName);
            if (!contact.phones.isEmpty()) {
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, contact.phones.get(0).number);
            }
            if (!contact.emails.isEmpty()) {
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, contact.emails.get(0).address);
            }
        }
        this.handler.post(new CallbackTask(this.activity, intent, this, 2));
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
        final Uri uri = data != null ? data.getData() : null;
        // A cancel, another result code or no Uri gives null.
        final String contactId = resultCode == Activity.RESULT_OK && uri != null ? String.valueOf(ContentUris.parseId(uri)) : null;
        if (this.creator && contactId != null) {
            // Writing the photo does I/O, so it runs on the executor, and the result is handed
            // over with it.
            this.executor.execute(new MiscTask(this, contactId, result, this.photo, 1));
        } else {
            sendSuccess(result, contactId);
        }
        return true;
    }

    /** Writes the photo to the contact's first raw contact. */
    public void writeContact(final String contactId, final byte[] photo) throws IOException {
        if (photo == null) {
            return;
        }
        final ContentResolver resolver = this.context.getContentResolver();
        final List<Long> rawIds = ContactsQueries.queryRawContactIds(resolver, contactId, null);
        // A contact with no raw contact has nowhere to put the photo.
        if (rawIds.isEmpty()) {
            return;
        }
        // Only the first raw contact gets the display photo; the others keep theirs.
        final Uri photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawIds.get(0)),
            ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY);
        // Both the descriptor and the stream close even when the write throws.
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(photoUri, "rw");
             OutputStream out = fd.createOutputStream()) {
            out.write(photo);
        }
    }
}
