package recorder;

import app.bridge.ControllerTask;
import app.utils.ContactsQueries;
import audio.AudioReader;
import audio.RecordState;
import encoder.AudioEncoder;
import encoder.EncoderListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/** One recording: its thread runs the read-and-encode loop (ControllerTask kind 8). */
public final class RecorderTask implements EncoderListener {
    public final RecordConfig config;
    public final AudioRecorder callbacks;
    public volatile AudioReader reader;
    /** The recording thread; non-null while a recording runs. */
    public volatile Thread stateListener;
    public final AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Starts with no permits. onStarted and end each release one, waking a waiting thread in
     * arrival order.
     */
    public final Semaphore resumeSignal = new Semaphore(0, true);
    private volatile boolean running;

    public RecorderTask(RecordConfig config, AudioRecorder callbacks) {
        this.config = config;
        this.callbacks = callbacks;
    }

    /** A new format for the configured encoder; AAC unless WAV or raw PCM is asked for. */
    public ContactsQueries encoderFactory() {
        // Any name but wav or pcm16bits gives AAC. A null encoder throws NullPointerException from
        // the string switch.
        switch (config.encoder) {
            case "wav":
                return new WaveFormat();
            case "pcm16bits":
                return new PcmFormat();
            default:
                return new AacFormat();
        }
    }

    public void onStarted() {
        running = true;
        paused.set(false);
        resumeSignal.release();
        callbacks.stateSink.send(RecordState.RECORD);
    }

    public boolean isRunning() {
        // Both conditions are needed: release clears the thread reference, and end clears the
        // flag.
        return stateListener != null && running;
    }

    /** Starts the recording thread and returns once it records or has failed. */
    public void startRecording() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        Thread thread = new Thread(new ControllerTask(8, this, latch));
        // Stored before the thread starts, so stopRecording can find it as soon as the loop runs.
        stateListener = thread;
        thread.start();
        latch.await();
    }

    public void pauseRecording() {
        paused.set(true);
    }

    public void resumeRecording() {
        // A resume without a pause sends nothing.
        if (paused.get()) {
            onStarted();
        }
    }

    /** Ends the loop and waits until the output is closed. */
    public void stopRecording() throws InterruptedException {
        Thread thread = stateListener;
        end();
        // A thread cannot join itself, so a stop from the recording thread only signals the end.
        if (thread != null && thread != Thread.currentThread()) {
            thread.join();
        }
    }

    private void end() {
        running = false;
        // Clearing paused and releasing a permit wakes a waiter, which then finds running false.
        paused.set(false);
        resumeSignal.release();
    }

    public void release(AudioReader reader, AudioEncoder encoder) {
        try {
            if (reader != null) {
                reader.release();
            }
            if (encoder != null) {
                encoder.stopEncoding();
            }
        } catch (Exception e) {
            callbacks.onError(e);
        } finally {
            // Runs even when releasing fails, so the thread reference is always cleared and STOP
            // is always sent.
            stateListener = null;
            callbacks.onStop();
        }
    }

    @Override
    public void onEncoderFailure(Exception e) {
        // The error is posted before the loop is told to end.
        callbacks.onError(e);
        end();
    }

    @Override
    public void onEncoderStream(byte[] bytes) {
        callbacks.recordSink.send(bytes);
    }
}
