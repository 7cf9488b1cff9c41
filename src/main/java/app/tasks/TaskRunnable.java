/*
 * One Runnable class whose type field selects which job runs against target, so many small
 * deferred jobs share a class. target must be the class that the chosen case casts to, or run
 * throws ClassCastException. The jobs include font prefetch, draining a weak-reference cache and
 * sending removal messages, and restoring saved view state. Others start an audio encoder, emit
 * process pause and stop events, run a pending runnable once, or resume a waiting coroutine. The
 * rest recreate an activity or drain a serial queue one item per task.
 */
package app.tasks;

import channel.MessageChannel;
import channel.ReplyHandler;

import channel.Codec;
import channel.Messenger;

import listeners.InstanceListener;

import app.cache.CacheStore;
import app.cache.InstanceManagerApi;
import app.cache.RemovalCallback;
import app.cache.TrackedReference;

import kotlin.Unit;

import screens.ListenerHost;
import screens.Screen;
import screens.ViewOwner;

import android.app.Activity;
import android.app.Application;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import host.Metadata;
import host.PendingRunner;

import compat.RecreationCallbacks;
import compat.Recreator;

import kotlin.coroutines.Continuation;

import encoding.EncoderCallback;
import encoding.EncoderThread;

import executors.SerialQueue;

import output.AudioWriter;

import runners.PostedAction;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import widgets.DeferredTarget;

import sessions.SessionState;

import kotlin.collections.CollectionsKt;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int type;


    public TaskRunnable(int type,Object target) {
        this.type = type;
        this.target = target;
    }
    @Override
    public final void run() {
        switch (type){
            case 0:
                EngineInitTask initTask = (EngineInitTask) target;
                // Runs on whichever thread executes this task, keeping the font-manager warm-up
                // off the caller.
                initTask.loader.flutterJni.prefetchDefaultFontManager();
                return;

            case 1:
                CacheStore cacheStore = (CacheStore) target;

                // Once the store is stopped, this cleanup ends and is not rescheduled.
                if (cacheStore.stopped) {
                    return;
                }
                while (true) {
                    // Drains every reference already enqueued; when the queue is empty, the
                    // cleanup is scheduled again after cleanupInterval, making this a repeating
                    // loop.
                    TrackedReference reference = (TrackedReference) cacheStore.referenceQueue.poll();
                    if (reference == null) {
                        cacheStore.handler.postDelayed(cacheStore.cleanupTask, cacheStore.cleanupInterval);
                        return;
                    }
                    HashMap hashMap = cacheStore.weakEntryIds;
                    TypeIntrinsics.asMutableMap(hashMap);
                    // A reference with no id mapping has already been removed and is skipped.
                    Long l = (Long) hashMap.remove(reference);
                    if (l != null) {
                        // Both strong and weak entries for the id are dropped before the id is
                        // sent in a one-element list; the reply is handled by a RemovalCallback
                        // holding the same id.
                        cacheStore.strongEntries.remove(l);
                        cacheStore.weakEntries.remove(l);
                        long longValue = l.longValue();
                        InstanceListener listener = cacheStore.listener;
                        RemovalCallback callback = new RemovalCallback(longValue);
                        InstanceManagerApi api = (InstanceManagerApi) listener.api;
                        Codec codec = (Codec) InstanceManagerApi.codec.get();
                        String str = "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference";

                        Messenger messenger = api.messenger;
                        new MessageChannel(messenger, str, codec, null).send(CollectionsKt.listOf(l), new ReplyHandler(2, callback));
                    }
                }
           case 2:
                Screen owner = (Screen) target;
                ViewOwner dispatcher = owner.viewOwner;
                Bundle bundle = owner.savedViewState;
                // The bundle is applied and then released, so a saved state is restored only once.
                dispatcher.stateController.restore(bundle);
                owner.savedViewState = null;

               return;
           case 3:
               // An empty listener collection returns without doing anything.
               Iterator it = ((ListenerHost) target).listeners.iterator();
               if (it.hasNext()) {
                   // Any stored element fails the expected cast.
                   it.next().getClass();
                   throw new ClassCastException();
               }
               return;
           case 4:
               EncoderThread holder = (EncoderThread) target;
               MediaFormat mediaFormat = holder.format;
               // Two bytes per sample, scaled to bytes per microsecond.
               holder.bytesPerMicrosecond = 16 / 8.0f * mediaFormat.getInteger("sample-rate") * mediaFormat.getInteger("channel-count") * 1.0E-6f;
               MediaCodec mediaCodec = null;
               try {
                   mediaCodec = MediaCodec.createByCodecName(holder.codecName);
                   EncoderCallback mCallback = new EncoderCallback(holder);
                   Looper looper = holder.getLooper();
                   Handler handler2 = new Handler(looper);
                   // The callback is set before configure, which MediaCodec requires for
                   // asynchronous mode; callbacks run on the holder's looper thread.
                   mediaCodec.setCallback(mCallback, handler2);
                   // Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE, configuring the codec as an
                   // encoder.
                   mediaCodec.configure(mediaFormat, null, null, 1);
                   mediaCodec.start();
                   AudioWriter writer = holder.writerFactory.createContainer(holder.request.destination);
                   // codec and writer are stored only after every step succeeds; on any exception
                   // the codec, if created, is released and the error goes to onError instead.
                   holder.codec = mediaCodec;
                   holder.writer = writer;
               } catch (Exception e) {
                   if (mediaCodec != null) {
                       mediaCodec.release();
                   }
                   holder.onError(e);
               }
               return;
           case 5:
               ProcessLifecycleOwner processOwner = (ProcessLifecycleOwner) target;
               Intrinsics.checkNotNullParameter(processOwner, "this$0");
               LifecycleRegistry lifecycleRegistry = processOwner.registry;
               int i = processOwner.resumedCounter;
               // ON_PAUSE is sent only when no activity is resumed, and ON_STOP only when none is
               // started and pauseSent is true, so a stop from here always follows a recorded
               // pause.
               if (i == 0) {
                   processOwner.pauseSent = true;
                   lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
               }
               if (processOwner.startedCounter == 0 && processOwner.pauseSent) {
                   lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                   processOwner.stopSent = true;
               }
               return;
           case 6:

               PendingRunner pendingRunner = (PendingRunner) target;
               Runnable runnable = pendingRunner.pending;
               // pending is cleared only after it runs normally; if it throws, the field keeps its
               // value.
               if (runnable == null) {
                   return;
               }
               runnable.run();
               pendingRunner.pending = null;
               return;
           case 7:

               Metadata.dispatch((Metadata) target);
               return;
           case 8:
               ((platform.FlagSetter) target).setFlag(false);
               return;
           case 9:
               SessionState session = (SessionState) target;
               // finished is set before resuming, and waiter is cleared first, so the coroutine is
               // resumed at most once per waiter and sees finished as true.
               session.finished = true;
               Continuation<Unit> waiter = session.waiter;
               if (waiter != null) {
                   session.waiter = null;
                   Unit unit = Unit.INSTANCE;
                   waiter.resumeWith(unit);
               }
               return;
           case 10:
               Activity activity = (Activity) target;
               // A finishing activity is left alone rather than recreated.
               if (activity.isFinishing()) {
                   return;
               }
               int sdkInt = Build.VERSION.SDK_INT;
               // Reading the field initializes the recreator's reflection lookups.
               Class activityThreadClass = Recreator.activityThreadClass;
               // From API 28 the platform recreate is used directly.
               if (sdkInt >= 28) {
                   activity.recreate();
                   return;
               }
               // Below API 28 the reflective path needs a perform-stop method; on API 26 and 27 it
               // also needs relaunchMethod, otherwise it falls to the plain recreate below.
               boolean relaunchNeeded = sdkInt == 26 || sdkInt == 27;
               Method relaunchMethod = Recreator.relaunchMethod;
               if ((!relaunchNeeded || relaunchMethod != null)
                       && (Recreator.performStopMethod != null || Recreator.legacyPerformStopMethod != null)) {
                   // Relaunch through the activity thread; any failure falls back to a plain recreate.
                   try {
                       Object token = Recreator.tokenField.get(activity);
                       if (token != null) {
                           Object activityThread = Recreator.activityThreadField.get(activity);
                           if (activityThread != null) {
                               Application application = activity.getApplication();
                               RecreationCallbacks callbacks = new RecreationCallbacks(activity);
                               // The callbacks are registered before the relaunch; action 12 with
                               // the token is posted to the main handler first, and action 13 with
                               // the application and callbacks is posted in the finally, even if
                               // the relaunch throws.
                               application.registerActivityLifecycleCallbacks(callbacks);
                               Handler mainHandler = Recreator.mainHandler;
                               mainHandler.post(new PostedAction(12, callbacks, token));
                               try {
                                   if (relaunchNeeded) {
                                       // Arguments are passed positionally to the reflected
                                       // method, with boxed false and zero filling the flags.
                                       relaunchMethod.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                   } else {
                                       activity.recreate();
                                   }
                               } finally {
                                   mainHandler.post(new PostedAction(13, application, callbacks));
                               }
                               return;
                           }
                       }
                   } catch (Throwable ignored) {
                   }
               }
               // Reached when a reflective lookup is missing, the token or activity thread is
               // null, or any step above threw.
               activity.recreate();
               return;
           case 11:
               SerialQueue serialQueue = (SerialQueue) target;
               Executor executor = serialQueue.executor;
               ConcurrentLinkedQueue queue = serialQueue.queue;
               AtomicBoolean running = serialQueue.running;
               // compareAndSet lets only one task drain at a time; a task that loses the race does
               // nothing and relies on the running one to reschedule.
               if (running.compareAndSet(false, true)) {
                   try {
                       Runnable next = (Runnable) queue.poll();
                       if (next != null) {
                           next.run();
                       }
                   } finally {
                       // The flag is cleared before the emptiness check so a freshly submitted
                       // task can claim it; each run handles at most one item and submits another
                       // task while items remain.
                       running.set(false);
                       if (!queue.isEmpty()) {
                           executor.execute(new TaskRunnable(11, serialQueue));
                       }
                   }
               }
               return;
           default:
               ((DeferredTarget) target).getClass();
               return;
        }
    }
}
