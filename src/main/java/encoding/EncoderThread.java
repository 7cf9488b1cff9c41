package encoding;

import android.media.MediaCodec;
import android.media.MediaFormat;

import app.utils.ContactsQueries;
import encoder.EncoderListener;
import encoder.Sample;
import encoder.SampleWriter;
import output.AudioWriter;
import recorder.RecordConfig;

import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;

/** A MediaCodec encoder on its own looper: feeds queued samples in, writes encoded output to the container. */
public abstract class EncoderThread extends SampleWriter {
    public final MediaFormat format;
    /**
     * Input rate, used to turn the count of queued bytes into timestamps.
     */
    public float bytesPerMicrosecond;
    public final String codecName;
    public final ContactsQueries writerFactory;
    public final RecordConfig request;
    public final EncoderListener listener;
    public volatile MediaCodec codec;
    public volatile AudioWriter writer;
    /**
     * Container track; -1 until the output format arrives.
     */
    private int track = -1;
    private long queuedBytes;
    /**
     * Keeps the end-of-stream flag from being queued twice.
     */
    private boolean endQueued;

    protected EncoderThread(RecordConfig request, ContactsQueries writerFactory, MediaFormat format, EncoderListener listener, String codecName) {
        super("EncoderThread");
        this.request = request;
        this.writerFactory = writerFactory;
        this.format = format;
        this.listener = listener;
        this.codecName = codecName;
    }

    /** Queues the head sample (or, once stopping with nothing left, the end of stream) into the free input buffer. */
    @Override
    public void drain() {
        MediaCodec c = codec;
        // After close the codec is gone; wake any stop wait instead of queueing.
        if (c == null) {
            releaseSemaphore();
            return;
        }
        try {
            // Timestamp of the next input: 192000 bytes at 0.192 bytes per microsecond gives
            // 1000000.
            long pts = (long) (queuedBytes / bytesPerMicrosecond);
            Sample sample = pending.peek();
            if (sample == null) {
                // Only when stopping; otherwise the free buffer index is kept for the next sample.
                if (semaphore != null && !endQueued) {
                    endQueued = true;
                    c.queueInputBuffer(trackIndex, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    trackIndex = -1;
                }
                return;
            }
            ByteBuffer input = c.getInputBuffer(trackIndex);
            // A sample larger than the buffer is split; the rest waits for the next free buffer.
            int size = Math.min(input.remaining(), sample.bytes.length - sample.position);
            input.put(sample.bytes, sample.position, size);
            c.queueInputBuffer(trackIndex, 0, size, pts, 0);
            // The buffer belongs to the codec now, until it offers another one.
            trackIndex = -1;
            sample.position += size;
            queuedBytes += size;
            if (sample.position == sample.bytes.length) {
                pending.pop();
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    void writeOutput(MediaCodec c, int index, MediaCodec.BufferInfo info) {
        try {
            // Empty and codec-config buffers are not written as samples.
            if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                ByteBuffer output = c.getOutputBuffer(index);
                if (writer.isStream()) {
                    listener.onEncoderStream(writer.writeStream(track, output, info));
                } else {
                    writer.writeSampleData(track, output, info);
                }
            }
            // Every output buffer goes back to the codec, written or not.
            c.releaseOutputBuffer(index, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                // Close before waking the stop wait, so the container is complete when
                // stopEncoding returns.
                close();
                releaseSemaphore();
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    void onFormatChanged(MediaFormat outputFormat) {
        try {
            // writeOutput needs this track; the container starts only once it is added.
            track = writer.addTrack(outputFormat);
            writer.start();
        } catch (Exception e) {
            onError(e);
        }
    }

    public void onError(Exception e) {
        synchronized (this) {
            released = true;
        }
        // Close, then wake the stop wait, then report, so both see the codec and container closed.
        close();
        releaseSemaphore();
        listener.onEncoderFailure(e);
    }

    private void close() {
        MediaCodec c = codec;
        AudioWriter w = writer;
        // Cleared first so drain sees null and stops feeding the codec.
        codec = null;
        writer = null;
        if (c != null) {
            try {
                // stop can throw when the codec is in error; release must still run.
                c.stop();
            } catch (Exception ignored) {
                // already stopped or in error
            }
            c.release();
        }
        if (w != null) {
            try {
                try {
                    w.stop();
                } finally {
                    w.release();
                }
            } catch (Exception ignored) {
                // the container is closed either way
            }
        }
    }

    /**
     * No-op until a stop request has set the semaphore.
     */
    private void releaseSemaphore() {
        Semaphore s = semaphore;
        if (s != null) {
            s.release();
        }
    }
}
