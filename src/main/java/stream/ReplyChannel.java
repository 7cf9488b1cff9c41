package stream;

import android.os.Handler;
import android.os.Looper;

import app.bridge.ControllerTask;
import channel.EventChannel;
import channel.EventOutput;

/** Recorded PCM chunks to Dart, delivered on the main thread. */
public final class ReplyChannel implements EventChannel.StreamHandler {
    public volatile EventOutput sink;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void send(byte[] bytes) {
        // Every chunk is posted, none dropped or merged, and each runs after the earlier ones on
        // the main thread.
        handler.post(new ControllerTask(10, this, bytes));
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
