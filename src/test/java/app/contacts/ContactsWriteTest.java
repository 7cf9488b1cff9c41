package app.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;

import channel.MethodChannel;
import com.nortarex.bahai_scripture.MainActivity;
import plugin.ResultSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ContactsWriteTest {
    private FakeContactsProvider provider;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The fake is registered under the "com.android.contacts" authority, so the plug-in's
        // ContactsContract URIs reach it.
        provider = Robolectric.buildContentProvider(FakeContactsProvider.class).create("com.android.contacts").get();
        // Every data row hangs off contact 1 and its single raw contact 10; row() and rows()
        // assume those two ids.
        provider.db.execSQL("INSERT INTO contacts(_id, display_name) VALUES (1, 'Ann Old')");
        provider.db.execSQL("INSERT INTO raw_contacts(_id, contact_id) VALUES (10, 1)");
        // Data rows 5 to 8 start writable (is_read_only 0); a test flips one when it needs a
        // read-only row.
        row(5, "vnd.android.cursor.item/name", "Ann Old", "Ann", "Old", 0);
        row(6, "vnd.android.cursor.item/nickname", "Annie", null, null, 0);
        row(7, "vnd.android.cursor.item/phone_v2", "555-0100", "2", null, 0);
        row(8, "vnd.android.cursor.item/email_v2", "ann@x.org", "1", null, 0);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void row(long id, String mimetype, String data1, String data2, String data3, int readOnly) {
        provider.db.execSQL("INSERT INTO data(_id, raw_contact_id, contact_id, mimetype, data1, data2, data3, is_read_only)"
                + " VALUES (?, 10, 1, ?, ?, ?, ?, ?)", new Object[] {id, mimetype, data1, data2, data3, readOnly});
    }

    // The provider's rows of the raw contact: "mimetype-suffix data1 data2 data3 is_primary", ordered by _id.
    private List<String> rows() {
        return rows("data1, data2, data3, is_primary");
    }

    private List<String> rows(String columns) {
        List<String> rows = new ArrayList<>();
        // "vnd.android.cursor.item/" is 24 characters, so the 1-based substr from 25 keeps the
        // suffix, e.g. "phone_v2". A NULL column is appended as the text "null".
        try (Cursor c = provider.db.rawQuery("SELECT substr(mimetype, 25), " + columns + " FROM data WHERE raw_contact_id = 10 ORDER BY _id", null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder(c.getString(0));
                for (int i = 1; i < c.getColumnCount(); i++) row.append(' ').append(c.getString(i));
                rows.add(row.toString());
            }
        }
        return rows;
    }

    // Plays Dart: calls a method on "flutter_contacts"; returns after the reply, "code|message|details" for an error.
    private Object call(String method, Map<String, ?> args, Runnable meanwhile) {
        List<Object> got = new ArrayList<>();
        new MethodChannel(activity.engine.executor, "flutter_contacts").invoke(method, args, new ResultSender() {
            public void success(Object result) {
                // A null reply is stored as "null" so that an empty list always means no reply has
                // come yet.
                got.add(result == null ? "null" : result);
            }

            public void error(String code, String message, Object details) {
                got.add(code + "|" + message + "|" + details);
            }

            public void notImplemented() {
                got.add("notImplemented");
            }
        });
        // Up to 2000 rounds of 5 ms, about 10 seconds; with no reply by then got.get(0) throws
        // IndexOutOfBoundsException. The main looper is idled each round because the reply is
        // posted there, and meanwhile runs after it to answer screens the call started.
        for (int i = 0; i < 2000 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (meanwhile != null) meanwhile.run();
            LockSupport.parkNanos(5_000_000);
        }
        return got.get(0);
    }

    private Object update(List<String> properties, Map<String, Object> contact) {
        // Always updates contact "1". Only the properties listed in metadata are written; the
        // others stay as stored.
        contact.put("id", "1");
        contact.put("metadata", Map.of("properties", properties));
        return call("crud.update", Map.of("contact", contact), null);
    }

    private static Map<String, Object> meta(String dataId) {
        // Ties an entry to an existing data row of raw contact 10; entries without it are inserted
        // as new rows.
        return Map.of("dataId", dataId, "rawContactId", "10");
    }

    @Test
    public void updateChangesAPhoneDeletesAnEmailAndAWebsiteInsertsAnAddressAndRenames() {
        row(9, "vnd.android.cursor.item/website", "x.org", null, null, 0);
        Map<String, Object> contact = new java.util.HashMap<>();
        contact.put("name", Map.of("first", "Ann", "last", "New", "metadata", meta("5")));
        contact.put("phones", List.of(Map.of("number", "555-0199", "label", Map.of("label", "work"), "metadata", meta("7"))));
        contact.put("emails", List.of());
        contact.put("websites", List.of());
        contact.put("addresses", List.of(Map.of("formatted", "1 Main St", "street", "1 Main St", "label", Map.of("label", "home"))));
        assertEquals("null", update(List.of("name", "phone", "email", "website", "address"), contact));
        // Rows are ordered by _id. Row 7 is updated in place to work (type 3). The name row now
        // comes after it because it was replaced with a new id. The nickname, email and website
        // rows are gone.
        assertEquals(List.of("phone_v2 555-0199 3 null 0", "name null Ann New null",
                "postal-address_v2 1 Main St 1 null null"), rows());
    }

    // Plays the system screen: once the plug-in has started it, answers with resultCode and data.
    private Intent started;

    private Object screen(String method, Map<String, ?> args, int resultCode, Intent data) {
        // Cleared first, so assertions on started only see an intent from this call.
        started = null;
        return call(method, args, () -> {
            // The screen is started while the call is in flight, so it is looked for between
            // looper idles.
            IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null) {
                started = next.intent;
                shadowOf(activity).receiveResult(next.intent, resultCode, data);
            }
        });
    }

    @Test
    public void screensStartTheirIntentsAndTheirResultsReachDart() throws Exception {
        // The id at the end of the picked contact's URI is what Dart receives, here "5".
        Intent picked = new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, 5));
        assertEquals("5", screen("native.showPicker", Map.of(), Activity.RESULT_OK, picked));
        assertEquals(Intent.ACTION_PICK, started.getAction());
        // A cancelled screen answers null rather than an error.
        assertEquals("null", screen("native.showPicker", Map.of(), Activity.RESULT_CANCELED, null));

        byte[] photo = {1, 2, 3};
        Map<String, Object> bo = Map.of("displayName", "Bo", "photo", Map.of("fullSize", java.util.Base64.getEncoder().encodeToString(photo)));
        Intent created = new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, 1));
        assertEquals("1", screen("native.showCreator", Map.of("contact", bo), Activity.RESULT_OK, created));
        assertEquals(Intent.ACTION_INSERT, started.getAction());
        assertEquals("Bo", started.getStringExtra("name"));
        // The creator writes the photo into contact 1, so reading it back returns the same three
        // bytes as its thumbnail.
        Map<?, ?> stored = (Map<?, ?>) call("crud.get", Map.of("id", "1", "properties", List.of("photoThumbnail")), null);
        assertArrayEquals(photo, (byte[]) ((Map<?, ?>) stored.get("photo")).get("thumbnail"));
        // Every provider query now throws, and the message is passed through inside
        // flutter_contacts_error. It has to be cleared again, or the calls below fail too.
        provider.failWith = "provider down";
        assertEquals("flutter_contacts_error|Failed to write contact 1: provider down|null",
                screen("native.showCreator", Map.of("contact", bo), Activity.RESULT_OK, created));
        provider.failWith = null;

        // A non-numeric contactId fails while parsing, before any screen is started.
        assertEquals("flutter_contacts_error|Failed to handle native.showEditor: For input string: \"x\"|null",
                call("native.showEditor", Map.of("contactId", "x"), null));
        // After that failure, no listener claims a result for 0x4303.
        assertFalse(activity.activityResultListeners.stream().anyMatch(l -> l.onActivityResult(0x4303, Activity.RESULT_OK, null)));
        // The editor answers with the contact id it was given, even when the result carries no
        // data.
        assertEquals("1", screen("native.showEditor", Map.of("contactId", "1"), Activity.RESULT_OK, null));
        assertEquals(Intent.ACTION_EDIT, started.getAction());
        Intent tone = new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/7"));
        assertEquals("content://media/7", screen("ringtones.pick", Map.of("type", "alarm"), Activity.RESULT_OK, tone));
        assertEquals(RingtoneManager.TYPE_ALARM, started.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));
        assertEquals("null", screen("ringtones.pick", Map.of("type", "alarm"), Activity.RESULT_CANCELED, null));

        // Viewer and settings screens are started without waiting for a result, so the reply is
        // null at once.
        assertEquals("null", call("native.showViewer", Map.of("contactId", "1"), null));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("null", call("permissions.openSettings", Map.of(), null));
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("null", call("blockedNumbers.openDefaultAppSettings", Map.of(), null));
        assertEquals(android.provider.Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    // Asks for the permissions of type; the system's permission screen answers grant for each of them.
    private Object permission(String type, boolean grant) {
        return call("permissions.request", Map.of("type", type), () -> {
            IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next == null) return;
            String[] names = next.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] grants = new int[names.length];
            // 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED, one entry per
            // requested name.
            java.util.Arrays.fill(grants, grant ? 0 : -1);
            shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grants));
        });
    }

    @Test
    public void permissionAnswersGrantedDeniedOrPermanentlyDenied() {
        assertEquals("granted", permission("readWrite", true));
        // A denial with no rationale to show reads as permanentlyDenied; the same denial with a
        // rationale reads as denied.
        assertEquals("permanentlyDenied", permission("write", false));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_CONTACTS, true);
        assertEquals("denied", permission("write", false));
        // With READ_CONTACTS already held, no screen is started, so no meanwhile hook is needed.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        assertEquals("granted", call("permissions.request", Map.of("type", "read"), null));
    }

    @Test
    public void readOnlyRowsAndEntriesWithoutANumericDataIdAreRefusedAndNothingIsWritten() {
        List<String> before = rows();
        // Only the phone row is read-only, so the refusal names phone alone even though email is
        // also listed.
        provider.db.execSQL("UPDATE data SET is_read_only = 1 WHERE _id = 7");
        Map<String, Object> contact = new java.util.HashMap<>();
        contact.put("phones", List.of(Map.of("number", "555-0199", "metadata", meta("7"))));
        assertEquals("read_only_contact|Contact 1 has read-only properties that cannot be updated|{properties=[phone]}",
                update(List.of("phone", "email"), contact));
        // "x7" is not a numeric data id, so the phone is refused even with every row writable
        // again.
        contact.put("phones", List.of(Map.of("number", "555-0199", "metadata", meta("x7"))));
        provider.db.execSQL("UPDATE data SET is_read_only = 0");
        assertEquals("flutter_contacts_error|Failed to handle crud.update: Cannot update phone without dataId in metadata|null",
                update(List.of("phone"), contact));
        // Neither refused update wrote anything.
        assertEquals(before, rows());
    }

    @Test
    public void labelsBlankFieldsDatesAndPrimaryFlagsBecomeColumns() {
        Map<String, Object> contact = new java.util.HashMap<>();
        contact.put("phones", List.of(Map.of("number", "555-0100", "label", "mobile", "metadata", meta("7")),
                Map.of("number", "555-0142", "label", Map.of("label", "custom", "customLabel", "Desk"), "isPrimary", true)));
        contact.put("emails", List.of(Map.of("address", "ann@x.org", "label", "work", "isPrimary", true, "metadata", meta("8"))));
        // The street is trimmed to "1 Main" in data4, and the blank city becomes NULL in data7.
        contact.put("addresses", List.of(Map.of("street", "  1 Main  ", "city", "   ", "label", "other")));
        contact.put("events", List.of(Map.of("year", 1990, "month", 3, "day", 7, "label", "birthday"),
                Map.of("month", 12, "day", 25, "label", "custom", "customLabel", "Xmas")));
        contact.put("websites", List.of(Map.of("url", "ann.org", "label", "blog")));
        assertEquals("null", update(List.of("phone", "email", "address", "event", "website"), contact));
        // Expected types are phone mobile 2 and custom 0 with the label in data3, email work 2,
        // address other 3, website blog 2 and birthday 3. A missing year gives "--12-25". An
        // updated row without isPrimary gets 0, while an inserted one keeps NULL. Name and
        // nickname are not listed, so they stay as they were.
        assertEquals(List.of("name Ann Old Ann Old null null null", "nickname Annie null null null null null",
                "phone_v2 555-0100 2 null 0 null null", "email_v2 ann@x.org 2 null 1 null null",
                "phone_v2 555-0142 0 Desk 1 null null", "postal-address_v2 null 3 null null 1 Main null",
                "website ann.org 2 null null null null", "contact_event 1990-03-07 3 null null null null",
                "contact_event --12-25 0 Xmas null null null"), rows("data1, data2, data3, is_primary, data4, data7"));
    }

    @Test
    public void nameAndNicknameRowsAreReplacedTrimmedAndABlankNicknameIsDropped() {
        Map<String, Object> contact = new java.util.HashMap<>();
        // The name and nickname rows are replaced, so they move after phone and email. " Bo " is
        // trimmed and the blank last name is stored as NULL.
        contact.put("name", Map.of("first", "  Bo ", "last", " ", "nickname", " Bobby ", "metadata", meta("5")));
        assertEquals("null", update(List.of("name"), contact));
        assertEquals(List.of("phone_v2 555-0100 2 null null", "email_v2 ann@x.org 1 null null", "name null Bo null null",
                "nickname Bobby null null null"), rows());
        // A blank nickname deletes the nickname row instead of writing an empty one.
        contact.put("name", Map.of("first", "Bo", "nickname", "  "));
        assertEquals("null", update(List.of("name"), contact));
        assertEquals(List.of("phone_v2 555-0100 2 null null", "email_v2 ann@x.org 1 null null", "name null Bo null null"), rows());
    }
}
