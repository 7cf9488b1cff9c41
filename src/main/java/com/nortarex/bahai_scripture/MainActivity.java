/*
 * Receives content shared into the app through Android intents and copies each streamed item into
 * a share_in cache folder. It hands the resulting absolute paths, or app links prefixed with
 * "link:", to Dart over the svm/share_in channel, and a second channel, svm/dial, places phone
 * calls. configureFlutterEngine creates the channel and then handles the launch intent, while
 * onNewIntent handles later ones. Items that arrive before Dart calls in are buffered in
 * pendingShares and delivered together once Dart sends "ready".
 */
package com.nortarex.bahai_scripture;

import channel.MethodChannel;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

import channel.Messenger;

import io.flutter.embedding.android.FlutterActivity;

import io.flutter.embedding.engine.FlutterEngine;

import app.utils.ContactsQueries;

import kotlin.text.StringsKt;

public final class MainActivity extends FlutterActivity {

    // Paylaşım gelişini Dart'a bildiren kanal.
    public MethodChannel channel;
    // Dart kanalı kurup hazır olduğunu bildirdi mi?
    public boolean dartReady = false;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // Kept in a field because handleIntent sends through it later; until this line runs it is
        // null, which handleIntent checks before sending.
        channel = new MethodChannel((Messenger) flutterEngine.executor.messenger, "svm/share_in");
        // Any call on this channel sets dartReady, but only "ready" flushes the pending list and is
        // answered; the list is copied before clear so the sent payload is unaffected.
        channel.setHandler((call, result) -> {
            // Dart konuşmaya hazır → bekleyen paylaşımları teslim et.
            dartReady = true;
            // Bekleyen listeyi kilitleyerek boşalt.
            if ("ready".equals(call.method)) synchronized (pendingShares) {
                if (!pendingShares.isEmpty()) {
                    channel.invoke("received", new ArrayList<>(pendingShares), null);
                    pendingShares.clear();
                }
                result.success(null);
            } else result.notImplemented();
        });

        // Dart'tan gelen numarayı doğrudan ara (ACTION_CALL).
        new MethodChannel((Messenger) flutterEngine.executor.messenger, "svm/dial")
                .setHandler((call, result) -> {
                    if ("dial".equals(call.method)) {
                        String dialNum = call.argument("number");
                        // ACTION_CALL places the call at once instead of opening the dialer, and
                        // Android permits this only when the CALL_PHONE permission has been
                        // granted.
                        Intent i = new Intent(
                                Intent.ACTION_CALL,
                                Uri.parse("tel:" + dialNum));
                        startActivity(i);
                        result.success(null);
                    } else result.notImplemented();
                });

        // Açılışta gelen paylaşımı işle (intent Dart hazır olmadan gelebilir →
        // bekleyene yazılır, dartReady olunca gider).
        handleIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent, and handleIntent clears the action
        // on that same object, so a later pass over it stops at the null-action check.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** URI'nin gerçek dosya adını (sağlayıcı adı ya da yoldan) güvenle çıkarır. */
    public final String resolveFileName(Uri uri) {
        // The provider's DISPLAY_NAME is tried first; a thrown exception, a null or empty cursor,
        // or a missing column all leave name null, so the path-based fallbacks run.
        String name = null;
        try (Cursor c = getContentResolver().query(uri,
                new String[]{android.provider.OpenableColumns.DISPLAY_NAME},
                null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int idx = c.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME);
                if (idx >= 0) name = c.getString(idx);
            }
        } catch (Exception ignored) {}
        if (name == null || StringsKt.isBlank(name)) {
            String last = uri.getLastPathSegment();
            name = last != null ? StringsKt.substringAfterLast(last, '/', last) : null;
        }
        if (name == null || StringsKt.isBlank(name)) name = "shared_" + System.currentTimeMillis();
        // Replaces each of \ / : * ? " < > | with an underscore so the result is a single file
        // name inside the cache folder, e.g. a:b?.pdf becomes a_b_.pdf.
        return Pattern.compile("[\\\\/:*?\"<>|]").matcher(name).replaceAll("_");
    }

    /**
     * Returns without work for a null intent, a null or unsupported action, or no URI found;
     * otherwise it copies each URI and sends or queues the paths of non-empty copies.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) return;
        java.util.ArrayList<Uri> uris = new java.util.ArrayList<>();
        String action = intent.getAction();
        if (action == null) return;
        switch (action) {
            case Intent.ACTION_SEND -> {
                Uri u = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (u != null) uris.add(u);
                // EXTRA_STREAM yoksa intent verisine bak.
                if (uris.isEmpty() && intent.getData() != null) uris.add(intent.getData());
            }
            case Intent.ACTION_SEND_MULTIPLE -> {
                ArrayList<Uri> many = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (many != null) uris.addAll(many);
            }
            case Intent.ACTION_VIEW -> {
                Uri data = intent.getData();
                if (data != null && "bahailife".equals(data.getScheme())) {
                    // Uygulama linki → dosya DEĞİL, metin olarak kanaldan ilet.
                    intent.setAction(null);
                    String encoded = "link:" + data;
                    if (dartReady) {
                        if (channel != null) {
                            channel.invoke("received", new ArrayList<>(Collections.singletonList(encoded)), null);
                        }
                    } else {
                        pendingShares.add(encoded);
                    }
                    return;
                }
                if (data != null) uris.add(data); // diğer ACTION_VIEW verisi dosya olarak işlenir
            }
            default -> { return; }
        }
        if (uris.isEmpty()) return;
        // Tekrar işlemeyi önlemek için intent'i işaretle.
        intent.setAction(null);

        // The mkdirs result is ignored; if the folder cannot be made, opening the output fails
        // inside the per-URI try and that URI is skipped.
        File dir = new File(getCacheDir(), "share_in");
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            try {
                String name = resolveFileName(uri);
                File out = new File(dir, name);
                // If report.pdf exists the loop tries report_1.pdf, then report_2.pdf, always
                // splitting the original name so suffixes never stack; since dot must exceed 0,
                // .env becomes .env_1.
                int i = 1;
                // Aynı adlı dosyalarla çakışmayı önlemek için sonuna sıra ekle.
                while (out.exists()) {
                    int dot = StringsKt.lastIndexOf(name, '.', StringsKt.getLastIndex(name), false);
                    String base = dot > 0
                            ? name.substring(0, dot) : name;
                    String ext = dot > 0 ? name.substring(dot) : "";
                    out = new File(dir, base + "_" + (i++) + ext);
                }
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    if (in != null) {
                        try (FileOutputStream os = new FileOutputStream(out)) {
                            ContactsQueries.copyStream(in, os);
                        }
                    }
                }
                // Only existing files with length above 0 are reported, so a null stream or empty
                // content yields no path.
                if (out.exists() && out.length() > 0) paths.add(out.getAbsolutePath());
            } catch (Exception ignored) {
                // Tek bir dosya başarısız olsa bile diğerleri gönderilmeye devam eder.
            }
        }
        android.util.Log.d(
            "SVM-SHAREIN",
            "intent " + uris.size() + " uri(s) -> " + paths.size()
                + " file(s), dartReady=" + dartReady);
        if (paths.isEmpty()) return;
        // Paths go straight to Dart when it has called in and the channel exists; otherwise they
        // wait in pendingShares for the next ready call.
        if (dartReady && channel != null) {
            channel.invoke("received", paths, null);
        } else {
            pendingShares.addAll(paths);
        }
    }

    // Dart kanalı hazır değilken gelen paylaşımları burada beklet.
    public final ArrayList<String> pendingShares = new ArrayList<>();
}
