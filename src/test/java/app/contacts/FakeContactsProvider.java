package app.contacts;

import android.database.Cursor;
import android.net.Uri;

import providers.ContactsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The contacts provider stand-in with what only tests need: a forced failure, a path answered with null, a query log. */
public class FakeContactsProvider extends ContactsProvider {
    String nullPath;
    String failWith;
    final List<String> log = Collections.synchronizedList(new ArrayList<>());

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Checked first, so a forced failure wins even over nullPath.
        if (failWith != null) throw new IllegalStateException(failWith);
        // A path answered with null is not logged.
        if (uri.getPath().equals(nullPath)) return null;
        // Each entry is the path and the number of selection arguments, 0 when there are none.
        log.add(uri.getPath() + " " + (args == null ? 0 : args.length));
        return super.query(uri, projection, selection, args, sort);
    }
}
