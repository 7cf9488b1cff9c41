// Stand-in for Android's contacts provider (authority com.android.contacts), a host part that Robolectric lacks.
// SQLite tables contacts, raw_contacts and data, where data.contact_id follows its raw contact; the routes
// /contacts[/ID | /filter/Q | /lookup/KEY], /raw_contacts, /data[/phones | /emails], photo files at
// /raw_contacts/ID/display_photo, and the default-account calls. Each write tells observers of Contacts.CONTENT_URI,
// a batch once when it has been applied.
package providers;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsProvider extends ContentProvider {
    public SQLiteDatabase db;
    private Account defaultAccount;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts(_id INTEGER PRIMARY KEY, display_name TEXT, lookup TEXT, starred INTEGER,"
                + " custom_ringtone TEXT, send_to_voicemail INTEGER, contact_last_updated_timestamp INTEGER, photo_thumb_uri TEXT)");
        db.execSQL("CREATE TABLE raw_contacts(_id INTEGER PRIMARY KEY, contact_id INTEGER, sourceid TEXT, account_type TEXT, account_name TEXT)");
        StringBuilder data = new StringBuilder("CREATE TABLE data(_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER,"
                + " mimetype TEXT, is_primary INTEGER, is_read_only INTEGER");
        for (int i = 1; i <= 15; i++) data.append(", data").append(i);
        db.execSQL(data.append(")").toString());
        db.execSQL("CREATE TRIGGER data_contact AFTER INSERT ON data BEGIN UPDATE data SET contact_id ="
                + " (SELECT contact_id FROM raw_contacts WHERE _id = NEW.raw_contact_id) WHERE _id = NEW._id; END");
        db.execSQL("CREATE TRIGGER raw_contact_moved AFTER UPDATE OF contact_id ON raw_contacts BEGIN"
                + " UPDATE data SET contact_id = NEW.contact_id WHERE raw_contact_id = NEW._id; END");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> seg = uri.getPathSegments();
        String where = null;
        String arg = null;
        if (seg.size() == 3) {
            where = seg.get(1).equals("filter") ? "display_name LIKE '%' || ? || '%'" : "lookup = ?";
            arg = seg.get(2);
        } else if (seg.size() == 2 && seg.get(0).equals("data")) {
            where = "mimetype = ?";
            arg = seg.get(1).equals("phones") ? ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                    : ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE;
        } else if (seg.size() == 2) {
            where = "_id = ?";
            arg = seg.get(1);
        }
        if (where != null) {
            selection = selection == null ? where : where + " AND (" + selection + ")";
            List<String> all = new ArrayList<>(Collections.singletonList(arg));
            if (args != null) Collections.addAll(all, args);
            args = all.toArray(new String[0]);
        }
        return db.query(seg.get(0), projection, selection, args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes whichever table the first path segment names, even contacts, which Android's
        // provider refuses. A new raw contact gets no contact here.
        Uri row = ContentUris.withAppendedId(uri, db.insertOrThrow(uri.getPathSegments().get(0), null, values));
        changed();
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = db.update(uri.getPathSegments().get(0), values, selection, args);
        changed();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = db.delete(uri.getPathSegments().get(0), selection, args);
        changed();
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
            changed();
        }
    }

    private void changed() {
        if (!db.inTransaction()) getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
    }

    // The display photo of a raw contact; once written, its contact shows it as its photo.
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String rawId = uri.getPathSegments().get(1);
        File photo = new File(getContext().getCacheDir(), "contact_photo_" + rawId);
        if (mode.contains("w")) {
            db.execSQL("UPDATE contacts SET photo_thumb_uri = ? WHERE _id = (SELECT contact_id FROM raw_contacts WHERE _id = ?)",
                    new Object[] {uri.toString(), rawId});
            changed();
        }
        return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if (ContactsContract.Settings.SET_DEFAULT_ACCOUNT_METHOD.equals(method)) {
            String name = extras.getString("account_name");
            defaultAccount = name == null ? null : new Account(name, extras.getString("account_type"));
        } else {
            out.putParcelable(ContactsContract.Settings.KEY_DEFAULT_ACCOUNT, defaultAccount);
        }
        return out;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, where Android's contacts provider returns a MIME type for each route.
        return null;
    }
}
