package com.nortarex.bahai_scripture;

import android.content.Intent;
import android.net.Uri;

import channel.MethodChannel;
import plugin.ResultSender;
import providers.ContactsProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: MainActivity under Robolectric through the host stand-in, with this class playing Dart.
 * Not part of the test suite (surefire excludes it); run it as the README says:
 * -Dapp.share=FILE[,FILE...] shares files in, -Dapp.link=URI opens an app link, -Dapp.dial=NUMBER asks for a call.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // Android's contacts provider (the stand-in in stubs/), holding two contacts for Dart to read and write.
        ContactsProvider contacts = Robolectric.buildContentProvider(ContactsProvider.class).create("com.android.contacts").get();
        // Each row is id, display name and phone number; the lookup key is "lk" plus the id, and
        // the raw contact id equals the contact id.
        for (Object[] c : new Object[][] {{1, "Ann Lee", "555-0101"}, {2, "Bo Park", "555-0202"}}) {
            contacts.db.execSQL("INSERT INTO contacts(_id, display_name, lookup) VALUES (?, ?, ?)", new Object[] {c[0], c[1], "lk" + c[0]});
            contacts.db.execSQL("INSERT INTO raw_contacts(_id, contact_id) VALUES (?, ?)", new Object[] {c[0], c[0]});
            // One statement inserts both data rows, a name and a phone number, so it binds four
            // values.
            contacts.db.execSQL("INSERT INTO data(raw_contact_id, mimetype, data1) VALUES (?, 'vnd.android.cursor.item/name', ?),"
                    + " (?, 'vnd.android.cursor.item/phone_v2', ?)", new Object[] {c[0], c[1], c[0], c[2]});
        }
        ArrayList<Intent> intents = new ArrayList<>();
        String share = System.getProperty("app.share", "");
        if (!share.isEmpty()) {
            ArrayList<Uri> uris = new ArrayList<>();
            // Made absolute so relative paths given on the command line resolve against the
            // working directory.
            for (String path : share.split(",")) uris.add(Uri.fromFile(new File(path).getAbsoluteFile()));
            // One file is sent as a single stream extra; two or more need SEND_MULTIPLE with a
            // list extra.
            Intent send = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
            if (uris.size() == 1) send.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            else send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intents.add(send);
        }
        String link = System.getProperty("app.link", "");
        if (!link.isEmpty()) intents.add(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

        // The first intent launches the activity; with none, a plain ACTION_MAIN start is used.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                intents.isEmpty() ? new Intent(Intent.ACTION_MAIN) : intents.get(0)).setup();
        MainActivity activity = controller.get();
        // The handler is set and "ready" sent only after startup, so shares from the launching
        // intent wait and are delivered then.
        MethodChannel shareIn = new MethodChannel(activity.engine.executor, "svm/share_in");
        shareIn.setHandler((call, result) -> System.out.println("Dart received " + call.method + ": " + call.arguments));
        shareIn.invoke("ready", null, new ResultSender() {
            public void success(Object result) { System.out.println("Dart's ready call answered: " + result); }
            public void error(String code, String message, Object details) { System.out.println("Dart's ready call failed: " + code); }
            public void notImplemented() { System.out.println("Dart's ready call not implemented"); }
        });
        // Skips the launching intent. min(1, size) keeps the start index valid when there are no
        // intents at all.
        for (Intent next : intents.subList(Math.min(1, intents.size()), intents.size())) controller.newIntent(next);

        String dial = System.getProperty("app.dial", "");
        if (!dial.isEmpty()) {
            new MethodChannel(activity.engine.executor, "svm/dial").invoke("dial", Map.of("number", dial), null);
            // Null when the dial call started no activity.
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("Activity started: " + (started == null ? "none" : started.getAction() + " " + started.getData()));
        }
    }
}
