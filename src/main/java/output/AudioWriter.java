package output;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Writes encoded samples into a container file. */
public interface AudioWriter {
    void start() throws IOException;

    void stop() throws IOException;

    void release() throws IOException;

    int addTrack(MediaFormat format) throws IOException;

    void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) throws IOException;

    default boolean isStream() {
        return false;
    }

    /**
     * Copies info.size bytes starting at info.offset; the buffer's position ends just past them.
     */
    default byte[] writeStream(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        byte[] bytes = new byte[info.size];
        buffer.position(info.offset);
        buffer.get(bytes);
        return bytes;
    }
}
