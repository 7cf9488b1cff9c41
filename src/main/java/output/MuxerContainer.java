package output;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/** A MediaMuxer container (MPEG-4 for AAC). */
public final class MuxerContainer implements ContainerWriter {
    private final String path;
    private final int outputFormat;
    private MediaMuxer muxer;
    private boolean started;

    public MuxerContainer(String path, int outputFormat) {
        if (path == null) {
            throw new IllegalArgumentException("Path not provided. Stream is not supported.");
        }
        this.path = path;
        this.outputFormat = outputFormat;
    }

    @Override
    public int addTrack(MediaFormat format) throws IOException {
        // The muxer is created only here, so addTrack must come before start, writes and stop.
        muxer = new MediaMuxer(path, outputFormat);
        return muxer.addTrack(format);
    }

    @Override
    public void start() {
        muxer.start();
        started = true;
    }

    @Override
    public void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        muxer.writeSampleData(track, buffer, info);
    }

    @Override
    public void stop() {
        // Stops only after a start, so calling stop before start, or twice, does nothing.
        if (started) {
            started = false;
            muxer.stop();
        }
    }

    @Override
    public void release() {
        // Nulling the muxer makes a second release do nothing.
        if (muxer != null) {
            muxer.release();
            muxer = null;
        }
    }
}
