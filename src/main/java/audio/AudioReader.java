package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import recorder.RecordConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Reads 16-bit PCM from the microphone. */
public final class AudioReader {
    public final AudioRecord audioRecord;
    private final short[] buffer;

    public AudioReader(RecordConfig config, MediaFormat format) throws Exception {
        int sampleRate = format.getInteger("sample-rate");
        // Any channel count other than 1 is treated as stereo.
        int channelMask = format.getInteger("channel-count") == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code for settings the device does not support.
        if (minBufferSize <= 0) {
            throw new Exception("Unsupported audio configuration: " + format);
        }
        // Twice the minimum, so the recorder has room while a read is being handled.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            // Released before throwing, since the caller never receives this instance.
            audioRecord.release();
            throw new Exception("Unable to initialize AudioRecord");
        }
        // Half the byte size in shorts, which equals the minimum in bytes. For example, 3840 bytes
        // gives 1920 samples.
        buffer = new short[minBufferSize / 2];
    }

    /** One read as little-endian bytes. */
    public byte[] read() throws Exception {
        // count is in shorts and may be less than the buffer length.
        int count = audioRecord.read(buffer, 0, buffer.length);
        if (count < 0) {
            throw new Exception("AudioRecord read failed: " + count);
        }
        // Two bytes per sample with the low byte first, so 1920 samples give 3840 bytes.
        ByteBuffer bytes = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(buffer, 0, count);
        return bytes.array();
    }

    public void release() {
        // stop is called only while recording, but release runs in every state.
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
        audioRecord.release();
    }
}
