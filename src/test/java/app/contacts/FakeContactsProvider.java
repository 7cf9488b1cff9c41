package app.contacts;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A contacts provider for tests: tables contacts, raw_contacts and data (with contact_id) in SQLite, the routes
 * /contacts[/filter/Q | /lookup/KEY], /raw_contacts, /data[/phones | /emails], and the default account call.
 * Reads only; tests fill db directly.
 */
public class FakeContactsProvider extends ContentProvider {
    SQLiteDatabase db;
    Account defaultAccount;
    String nullPath;
    String failWith;
    final List<String> log = Collections.synchronizedList(new ArrayList<>());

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
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        if (failWith != null) throw new IllegalStateException(failWith);
        if (uri.getPath().equals(nullPath)) return null;
        List<String> seg = uri.getPathSegments();
        log.add(uri.getPath() + " " + (args == null ? 0 : args.length));
        String where = null;
        String arg = null;
        if (seg.size() == 3) {
            where = seg.get(1).equals("filter") ? "display_name LIKE '%' || ? || '%'" : "lookup = ?";
            arg = seg.get(2);
        } else if (seg.size() == 2) {
            where = "mimetype = ?";
            arg = seg.get(1).equals("phones") ? "vnd.android.cursor.item/phone_v2" : "vnd.android.cursor.item/email_v2";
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
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable("key_default_account", defaultAccount);
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
