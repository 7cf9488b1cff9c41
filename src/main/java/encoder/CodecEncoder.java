package encoder;

import android.media.MediaFormat;
import android.os.Handler;

import app.bridge.ControllerTask;
import app.tasks.TaskRunnable;
import app.utils.ContactsQueries;
import encoding.EncoderThread;
import recorder.RecordConfig;

import java.util.concurrent.Semaphore;

/** Encodes PCM with a MediaCodec; all codec work runs on this thread's looper. */
public final class CodecEncoder extends EncoderThread implements AudioEncoder {
    private Handler handler;

    public CodecEncoder(RecordConfig config, ContactsQueries format, MediaFormat mediaFormat, EncoderListener listener, String codecName) {
        super(config, format, mediaFormat, listener, codecName);
    }

    @Override
    public void start() {
        super.start();
        // getLooper waits until the thread's looper exists, so the handler can be made right after
        // super.start.
        handler = new Handler(getLooper());
        handler.post(new TaskRunnable(4, this));
    }

    @Override
    public void encode(byte[] bytes) {
        // After a failure new samples are dropped instead of queued.
        if (!released) {
            handler.post(new ControllerTask(6, this, new Sample(bytes)));
        }
    }

    /** Drains what is queued, ends the stream and waits until the container is closed. */
    @Override
    public void stopEncoding() {
        if (!released) {
            Semaphore stopped = new Semaphore(0);
            // Kind 7 runs after every sample posted before it; a failure that ran first wakes the wait here.
            handler.post(new ControllerTask(7, this, stopped));
            handler.post(() -> {
                if (released) {
                    stopped.release();
                }
            });
            // Blocks the caller until the end of stream is written or a failure has closed
            // everything.
            stopped.acquireUninterruptibly();
        }
        // Runs only after the wait, so the looper ends once the container is closed; quitSafely
        // still runs messages already due.
        quitSafely();
    }
}
