package com.nortarex.bahai_scripture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.OpenableColumns;

import channel.MethodChannel;
import plugin.ResultSender;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // What the Dart end received as "received" on the share-in channel, one entry per call.
    private final List<Object> received = new ArrayList<>();

    /**
     * Registered on the application's resolver, so a uri can be set up before any activity exists.
     */
    private static Uri stream(String uri, String content) {
        Uri u = Uri.parse(uri);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(u, new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
        return u;
    }

    /**
     * A single-row cursor with only DISPLAY_NAME is what the name lookup reads for this uri.
     */
    private static void providerName(Uri uri, String name) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(OpenableColumns.DISPLAY_NAME));
        cursor.setResults(new Object[][] {{name}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, cursor);
    }

    private static Intent send(Uri uri) {
        return new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri);
    }

    // Plays Dart on the share-in channel: records "received" lists.
    private MethodChannel dart(MainActivity activity) {
        MethodChannel share = new MethodChannel(activity.engine.executor, "svm/share_in");
        // Only "received" is recorded, and no answer is sent back for any method.
        share.setHandler((call, result) -> {
            if ("received".equals(call.method)) received.add(call.arguments);
        });
        return share;
    }

    private static String name(Object path) {
        return new File((String) path).getName();
    }

    // Shares one uri into a started, ready app and returns the reported paths.
    private List<?> shareOne(Uri uri) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // "ready" comes before the share, so the paths go to Dart at once instead of waiting in
        // pendingShares.
        dart(c.get()).invoke("ready", null, null);
        c.newIntent(send(uri));
        // Empty when nothing was reported, as with an empty copy.
        return received.isEmpty() ? Collections.emptyList() : (List<?>) received.get(0);
    }

    @Test
    public void sharedFilesAreCopiedIntoShareInAndSentToDart() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        MainActivity activity = c.get();
        dart(activity).invoke("ready", null, null);

        // Both uris in one intent give one "received" call holding both paths, in intent order.
        c.newIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                new ArrayList<>(Arrays.asList(stream("content://docs/a/one.txt", "first"), stream("content://docs/a/two.txt", "second")))));
        // A VIEW intent with a content uri is copied like a share and reported as its own call.
        c.newIntent(new Intent(Intent.ACTION_VIEW, stream("content://docs/b/three.txt", "third")));

        assertEquals(2, received.size());
        List<?> multi = (List<?>) received.get(0);
        File dir = new File(activity.getCacheDir(), "share_in");
        assertEquals(Arrays.asList(new File(dir, "one.txt").getAbsolutePath(), new File(dir, "two.txt").getAbsolutePath()), multi);
        assertEquals("second", new String(Files.readAllBytes(new File((String) multi.get(1)).toPath()), StandardCharsets.UTF_8));
        assertEquals(Collections.singletonList(new File(dir, "three.txt").getAbsolutePath()), received.get(1));
        // Delivered shares are removed from pendingShares.
        assertTrue(activity.pendingShares.isEmpty());
    }

    @Test
    public void appLinkIsSentAsLinkTextWithoutWritingAFile() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bahailife://verse/12"))).setup();
        MainActivity activity = c.get();
        // A link arriving before "ready" waits as the text "link:" plus the uri.
        assertEquals(Collections.singletonList("link:bahailife://verse/12"), activity.pendingShares);

        dart(activity).invoke("ready", null, null);
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bahailife://book/3")));

        assertEquals(Arrays.asList(Collections.singletonList("link:bahailife://verse/12"),
                Collections.singletonList("link:bahailife://book/3")), received);
        // Links are sent as text only, so the share_in directory is never created for them.
        assertFalse(new File(activity.getCacheDir(), "share_in").exists());
    }

    @Test
    public void dialStartsACallAndAnswersSuccess() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Reply reply = new Reply();

        new MethodChannel(activity.engine.executor, "svm/dial").invoke("dial", Map.of("number", "123"), reply);

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:123"), call.getData());
        // A successful dial answers with a null result.
        assertEquals(Collections.singletonList("success:null"), reply.got);
    }

    @Test
    public void unknownDialMethodIsNotImplemented() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Reply reply = new Reply();

        new MethodChannel(activity.engine.executor, "svm/dial").invoke("hangUp", Map.of("number", "123"), reply);

        assertEquals(Collections.singletonList("notImplemented"), reply.got);
        // An unknown method on the dial channel starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sharedPathsWaitInPendingSharesUntilReady() {
        Uri uri = stream("content://docs/c/early.txt", "early");
        // The launching intent shares before Dart has signalled "ready", so the copy must wait in
        // pendingShares.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, send(uri)).setup().get();
        MethodChannel share = dart(activity);
        File expected = new File(new File(activity.getCacheDir(), "share_in"), "early.txt");

        assertEquals(Collections.singletonList(expected.getAbsolutePath()), activity.pendingShares);
        assertTrue(received.isEmpty());

        Reply reply = new Reply();
        // The first "ready" delivers and answers success; the second sends nothing again; "flush"
        // is not a known method.
        share.invoke("ready", null, reply);
        share.invoke("ready", null, null);
        share.invoke("flush", null, reply);

        assertEquals(Collections.singletonList(Collections.singletonList(expected.getAbsolutePath())), received);
        assertTrue(activity.pendingShares.isEmpty());
        assertEquals(Arrays.asList("success:null", "notImplemented"), reply.got);
    }

    @Test
    public void fileNameComesFromProviderThenLastPathSegmentThenTimestamp() {
        // The provider's display name wins over the last path segment "42".
        Uri named = stream("content://docs/d/42", "x");
        providerName(named, "Provider Name.pdf");
        assertEquals("Provider Name.pdf", name(shareOne(named).get(0)));

        received.clear();
        Uri blank = stream("content://docs/d/report.pdf", "x");
        // A blank display name counts as missing, so the last path segment is used.
        providerName(blank, " ");
        assertEquals("report.pdf", name(shareOne(blank).get(0)));

        received.clear();
        // A uri with no path segment falls back to "shared_" plus digits.
        assertTrue(name(shareOne(stream("content://docs", "x")).get(0)).matches("shared_\\d+"));
    }

    @Test
    public void charactersIllegalInFileNamesAreReplaced() {
        Uri uri = stream("content://docs/e/1", "x");
        providerName(uri, "a/b:c*d?\"e<f>g|h\\i.pdf");
        // Each of / : * ? " < > | \ becomes an underscore; "?\"" gives two in a row. The dot is
        // kept.
        assertEquals("a_b_c_d__e_f_g_h_i.pdf", name(shareOne(uri).get(0)));
    }

    @Test
    public void nameClashGetsANumberBeforeTheExtension() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        dart(c.get()).invoke("ready", null, null);

        c.newIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                new ArrayList<>(Arrays.asList(stream("content://docs/f/same.txt", "1"), stream("content://docs/g/same.txt", "2")))));

        List<?> paths = (List<?>) received.get(0);
        assertEquals("same.txt", name(paths.get(0)));
        // The second file with the same name gets "_1" inserted before the extension.
        assertEquals("same_1.txt", name(paths.get(1)));
    }

    @Test
    public void emptyCopyIsNotReported() {
        shareOne(stream("content://docs/h/empty.txt", ""));
        // A copy with no bytes is not reported to Dart at all.
        assertTrue(received.isEmpty());
    }

    // Records what the Dart end got back from a method call.
    private static final class Reply implements ResultSender {
        final List<String> got = new ArrayList<>();

        @Override
        public void success(Object result) {
            got.add("success:" + result);
        }

        @Override
        public void error(String code, String message, Object details) {
            got.add("error:" + code);
        }

        @Override
        public void notImplemented() {
            got.add("notImplemented");
        }
    }
}
