package plugin;

import android.os.Handler;
import android.os.Looper;

import app.bridge.ControllerTask;
import audio.RecordState;
import channel.EventChannel;
import channel.EventOutput;

/** Recorder states and errors to Dart, delivered on the main thread. */
public final class EventStream implements EventChannel.StreamHandler {
    public volatile EventOutput sink;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordState last;

    /** Sends a state only when it differs from the last one sent. */
    public synchronized void send(RecordState state) {
        // Compared by identity, so a repeated state is dropped. The method is synchronized so two
        // threads cannot both see the old state and post it twice.
        if (state != last) {
            last = state;
            handler.post(new ControllerTask(11, this, state));
        }
    }

    public void sendError(Exception e) {
        // Errors are never deduplicated; each one is posted.
        handler.post(new ControllerTask(12, this, e));
    }

    @Override
    public void onListen(Object args, EventOutput sink) {
        this.sink = sink;
    }

    @Override
    public void onCancel(Object args) {
        sink = null;
    }
}
