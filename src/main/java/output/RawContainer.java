package output;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/** Raw samples to a file, or, with no path, a stream that writes nothing. */
public final class RawContainer implements ContainerWriter {
    private final FileChannel channel;

    public RawContainer(String path) throws IOException {
        // No path means a stream: isStream returns true and the channel stays null, so
        // writeSampleData must not be called.
        this.channel = path == null ? null : new FileOutputStream(path).getChannel();
    }

    @Override
    public boolean isStream() {
        return channel == null;
    }

    @Override
    public void start() {
    }

    @Override
    public int addTrack(MediaFormat format) {
        return 0;
    }

    @Override
    public void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) throws IOException {
        // Position and limit bound the write to exactly info.size bytes from info.offset.
        buffer.position(info.offset);
        buffer.limit(info.offset + info.size);
        channel.write(buffer);
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() throws IOException {
        if (channel != null) {
            channel.close();
        }
    }
}
