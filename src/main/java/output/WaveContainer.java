package output;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** A RIFF/WAVE file: PCM after a 44-byte header written at stop. */
public final class WaveContainer implements ContainerWriter {
    private static final int HEADER_SIZE = 44;
    private final RandomAccessFile file;
    private int sampleRate;
    private int channels;

    public WaveContainer(String path) throws IOException {
        if (path == null) {
            throw new IllegalArgumentException("Path not provided. Stream is not supported.");
        }
        this.file = new RandomAccessFile(path, "rw");
        // Truncates the file, so leftover bytes of an older file are not counted as data.
        this.file.setLength(0);
    }

    @Override
    public void start() throws IOException {
        // Leaves room for the header; samples go after it, and stop fills it in.
        file.seek(HEADER_SIZE);
    }

    @Override
    public int addTrack(MediaFormat format) {
        sampleRate = format.getInteger("sample-rate");
        channels = format.getInteger("channel-count");
        return 0;
    }

    @Override
    public void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) throws IOException {
        buffer.position(info.offset);
        buffer.limit(info.offset + info.size);
        file.getChannel().write(buffer);
    }

    @Override
    public void stop() throws IOException {
        // Data is everything past the header; one second of 44100 Hz stereo audio gives 176400
        // bytes.
        int dataSize = (int) (file.length() - HEADER_SIZE);
        // Two bytes per sample, for 16-bit PCM; stereo gives 4.
        int frameSize = channels * 2;
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        // 36 + dataSize is the file length minus the 8-byte RIFF head. Format 1 is PCM, and the
        // byte rate is sampleRate times frameSize (44100 * 4 = 176400).
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                .putInt(sampleRate * frameSize).putShort((short) frameSize).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        header.flip();
        // Writes at offset 0 without moving the file position.
        file.getChannel().write(header, 0);
    }

    @Override
    public void release() throws IOException {
        file.close();
    }
}
