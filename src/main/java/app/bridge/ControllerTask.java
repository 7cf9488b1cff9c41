/*
 * Runnable tasks that carry out one deferred step chosen by kind, each with a target and a single
 * argument. run casts both to the types its branch needs. It then answers method calls, compares
 * file hashes for a change watcher, queues samples for a writer, or runs the audio recording loop
 * that reads, encodes and finally releases the recorder. Several branches act only while an event
 * sink is attached, so events posted before a listener subscribes are dropped.
 */
package app.bridge;

import channel.MessageChannel;
import plugin.DebugUtils;
import plugin.EventStream;

import plugin.ResultSender;
import channel.Codec;
import channel.EventOutput;
import channel.Messenger;

import contacts.ReplyCallback;

import cache.ApiRegistrar;
import cache.InstanceManager;
import cache.QueryBuilder;
import cache.ScriptChannel;

import kotlin.collections.CollectionsKt;

import fragment.HostActivity;
import engine.PlatformViewsCallback;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaFormat;

import lifecycle.ActivityCallback;
import lifecycle.CallbackObserver;

import audio.AudioReader;
import audio.RecordState;
import encoder.AudioEncoder;
import encoder.Sample;
import encoder.SampleWriter;
import io.flutter.embedding.engine.FlutterEngine;
import intents.ContactPickHandler;
import model.ItemData;
import recorder.RecorderTask;
import replies.TypedReply;
import scan.HashScanner;
import stream.ReplyChannel;
import watch.ChangeDispatcher;
import watch.ChangeEvent;
import watch.ChangeType;
import watch.ChangeWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

import widget.FontCallback;
import widget.ItemRow;

public final class ControllerTask implements Runnable {
    /**
     * kind picks the branch in run; values 0 to 13 have their own branch and any other value
     * delivers a Typeface to a font callback.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Argument order is kind, target, argument; target is the receiver each branch acts on and
     * argument is its single input.
     */
    public ControllerTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ResultSender) this.target).success(this.argument);
                return;
            case 1: {
                ChangeWatcher watcher = (ChangeWatcher) this.target;
                HashScanner scanner = (HashScanner) watcher.scanner.get();
                ChangeDispatcher dispatcher = new ChangeDispatcher(0, watcher);
                Map oldHashes = (Map) this.argument;
                // argument holds the hashes from the previous scan, which are compared with a
                // fresh scan using the same string keys.
                Map newHashes = scanner.computeHashes();
                // Compare the previous hashes with the current ones to collect added, updated and removed keys
                List changes = CollectionsKt.createListBuilder();
                for (Map.Entry entry : (Set<Map.Entry>) newHashes.entrySet()) {
                    String key = (String) entry.getKey();
                    int newHash = ((Number) entry.getValue()).intValue();
                    // A key absent before is ADDED; a key present with a null or different hash is
                    // UPDATED; an equal hash adds nothing. Example: old {a:1, b:2, d:5} and new
                    // {a:1, b:3, c:4} give UPDATED b and ADDED c here, then REMOVED d below.
                    if (!oldHashes.containsKey(key)) {
                        changes.add(new ChangeEvent(ChangeType.ADDED, key));
                    } else {
                        Integer oldHash = (Integer) oldHashes.get(key);
                        if (oldHash == null || oldHash.intValue() != newHash) {
                            changes.add(new ChangeEvent(ChangeType.UPDATED, key));
                        }
                    }
                }
                // Removed keys are collected separately and appended after all additions and
                // updates, so removals always come last in the change list.
                Iterable iterable = oldHashes.keySet();
                ArrayList removedKeys = new ArrayList();
                for (Object oldKey : iterable) {
                    if (!newHashes.containsKey((String) oldKey)) {
                        removedKeys.add(oldKey);
                    }
                }
                for (String removedKey : (ArrayList<String>) removedKeys) {
                    changes.add(new ChangeEvent(ChangeType.REMOVED, removedKey));
                }
                List built = CollectionsKt.build(changes);
                // An empty change list becomes null, so dispatch runs only when at least one
                // change was found.
                if (built.isEmpty()) {
                    built = null;
                }
                if (built != null) {
                    dispatcher.dispatch(built);
                }
                // The new hashes become the baseline for the next comparison even when nothing
                // changed.
                watcher.lastHashes = newHashes;
                return;
            }
            case 2: {
                EventOutput eventSink = ((ChangeWatcher) this.target).eventSink;
                if (eventSink != null) {
                    // The argument is emitted as a String only while a sink is attached; otherwise
                    // it is dropped.
                    eventSink.emit((String) this.argument);
                    return;
                }
                return;
            }
            case 3: {
                // Hands the engine's platform views controller to the callback passed as argument.
                io.flutter.plugin.platform.PlatformViewsController platformViews = ((FlutterEngine) this.target).platformViews;
                ((PlatformViewsCallback) this.argument).apply(platformViews);
                return;
            }
            case 4: {
                // An ACTION_PICK intent over the contacts directory type, started under the pick
                // handler's request code so the chosen contact returns to that handler.
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("vnd.android.cursor.dir/contact");
                int requestCode = ((ContactPickHandler) this.argument).requestCode;
                ((HostActivity) this.target).startActivityForResult(intent, requestCode);
                return;
            }
            case 5: {
                final ReplyCallback callback = new ReplyCallback(11);
                final ScriptChannel scriptChannel = (ScriptChannel) this.target;
                QueryBuilder queryBuilder = scriptChannel.api;
                String messageArg = (String) this.argument;
                ApiRegistrar registrar = queryBuilder.registrar;
                InstanceManager instanceManager = (InstanceManager) registrar.instanceManager;
                // The message is forwarded only while the instance manager holds this script
                // channel; the payload is the channel followed by the message string.
                if (instanceManager.contains(scriptChannel)) {
                    Codec codec = registrar.codec();
                    new MessageChannel((Messenger) registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, null).send(CollectionsKt.listOf(scriptChannel, messageArg), new TypedReply(8, callback));
                    return;
                } else {
                    // If the channel is no longer registered nothing is sent; an error value
                    // naming the missing instance is created instead.
                    DebugUtils.createError("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", "");
                    return;
                }
            }
            case 6: {
                SampleWriter writer = (SampleWriter) this.target;
                // Samples arriving after release are dropped; otherwise they queue in pending and
                // are drained only once trackIndex is non-negative, so samples produced before the
                // track exists wait in the queue.
                if (writer.released) {
                    return;
                }
                writer.pending.add((Sample) this.argument);
                if (writer.trackIndex >= 0) {
                    writer.drain();
                    return;
                }
                return;
            }
            case 7: {
                SampleWriter writer = (SampleWriter) this.target;
                // Stores the semaphore, then drains queued samples if the track already exists;
                // otherwise they stay pending.
                writer.semaphore = (Semaphore) this.argument;
                if (writer.trackIndex >= 0) {
                    writer.drain();
                    return;
                }
                return;
            }
            case 8: {
                RecorderTask task = (RecorderTask) this.target;
                CountDownLatch countDownLatch = (CountDownLatch) this.argument;
                AudioEncoder encoder = null;
                AudioReader reader = null;
                try {
                    try {
                        // The factory returns the encoder together with the MediaFormat the reader
                        // is built from; reader and encoder are kept in locals as soon as each
                        // exists so cleanup can release whichever was created.
                        kotlin.Pair pair = task.encoderFactory().getEncoder(task.config, task);
                        AudioEncoder createdEncoder = (AudioEncoder) pair.getFirst();
                        MediaFormat mediaFormat = (MediaFormat) pair.getSecond();
                        AudioReader createdReader = new AudioReader(task.config, mediaFormat);
                        reader = createdReader;
                        createdReader.audioRecord.startRecording();
                        encoder = createdEncoder;
                        createdEncoder.start();
                        task.reader = createdReader;
                        task.onStarted();
                        // The latch is released once recording and encoding have started and is
                        // counted down again on every exit; countDown on a latch already at zero
                        // has no effect, so a waiting caller is released whether start-up succeeds
                        // or fails.
                        countDownLatch.countDown();
                        // Read and encode audio until stopped; while paused, report the pause and wait to be resumed
                        while (task.isRunning()) {
                            // When paused, PAUSE is sent to the state sink and the thread blocks
                            // on resumeSignal until another thread releases a permit.
                            if ((task.stateListener != null && task.paused.get()) == true) {
                                task.callbacks.stateSink.send(RecordState.PAUSE);
                                task.resumeSignal.acquire();
                            } else {
                                byte[] buffer = createdReader.read();
                                // Empty reads are skipped, so the encoder only receives non-empty
                                // buffers.
                                if (buffer.length != 0) {
                                    createdEncoder.encode(buffer);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions, including an interrupted acquire, are reported through
                        // onError and then fall through to the normal cleanup below.
                        task.callbacks.onError(e);
                    }
                } catch (Throwable throwable) {
                    // Throwables that are not exceptions still release the latch, clear the reader
                    // and release reader and encoder before being rethrown.
                    countDownLatch.countDown();
                    task.reader = null;
                    task.release(reader, encoder);
                    throw throwable;
                }
                countDownLatch.countDown();
                // reader is cleared before release; either local may still be null if creation
                // failed, and release receives them as they are.
                task.reader = null;
                task.release(reader, encoder);
                return;
            }
            case 9: {
                HostActivity activity = (HostActivity) this.target;
                ActivityCallback callback = (ActivityCallback) this.argument;
                // Wraps the callback in an observer bound to this activity and adds it to the
                // activity's observer registry.
                CallbackObserver observer = new CallbackObserver(callback, activity);
                activity.observers.register(observer);
                return;
            }
            case 10: {
                EventOutput sink = (EventOutput) ((ReplyChannel) this.target).sink;
                if (sink != null) {
                    // Raw bytes are emitted only while a sink is attached.
                    sink.emit((byte[]) this.argument);
                    return;
                }
                return;
            }
            case 11: {
                EventOutput sink = (EventOutput) ((EventStream) this.target).sink;
                if (sink != null) {
                    // The state's value field is emitted, not the enum constant itself.
                    sink.emit(((RecordState) this.argument).value);
                    return;
                }
                return;
            }
            case 12: {
                EventOutput sink = (EventOutput) ((EventStream) this.target).sink;
                if (sink != null) {
                    Exception exception = (Exception) this.argument;
                    // Errors reach the stream with the fixed code "-1" and the exception message; the channel's
                    // codec carries no exception, so there are no details.
                    sink.emitError("-1", exception.getMessage(), null);
                    return;
                }
                return;
            }
            case 13:
                ((ItemRow) this.target).bind((ItemData) this.argument);
                return;
            default:
                ((FontCallback) this.target).onFontLoaded((Typeface) this.argument);
                return;
        }
    }
}
