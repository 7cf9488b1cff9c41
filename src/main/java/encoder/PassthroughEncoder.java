package encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import app.utils.ContactsQueries;
import output.ContainerWriter;
import recorder.RecordConfig;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Writes PCM unchanged to the format's container, or hands it to the listener when streaming. */
public final class PassthroughEncoder implements AudioEncoder {
    private final ContainerWriter container;
    private final MediaFormat mediaFormat;
    private final EncoderListener listener;
    private final int frameSize;
    private final int sampleRate;
    private int track;
    private long frames;

    public PassthroughEncoder(RecordConfig config, ContactsQueries format, MediaFormat mediaFormat, EncoderListener listener) throws IOException, IllegalAccessException {
        this.container = format.createContainer(config.destination);
        this.mediaFormat = mediaFormat;
        this.listener = listener;
        // Bytes in one frame; encode divides buffer lengths by it to count frames.
        this.frameSize = mediaFormat.getInteger("x-frame-size-in-bytes");
        this.sampleRate = mediaFormat.getInteger("sample-rate");
    }

    @Override
    public void start() throws IOException {
        track = container.addTrack(mediaFormat);
        container.start();
    }

    @Override
    public void encode(byte[] bytes) throws IOException {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Timestamp in microseconds from the frames written so far: 48000 frames at 48000 Hz gives
        // 1000000.
        info.set(0, bytes.length, frames * 1000000L / sampleRate, 0);
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        if (container.isStream()) {
            listener.onEncoderStream(container.writeStream(track, buffer, info));
        } else {
            container.writeSampleData(track, buffer, info);
        }
        // Integer division, so a trailing partial frame is not counted toward later timestamps.
        frames += bytes.length / frameSize;
    }

    @Override
    public void stopEncoding() throws IOException {
        try {
            // release runs even when stop throws, so the container is released either way.
            container.stop();
        } finally {
            container.release();
        }
    }
}
