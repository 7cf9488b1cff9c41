package recorder;

import android.media.MediaFormat;

import app.utils.ContactsQueries;
import output.ContainerWriter;
import output.WaveContainer;

import java.io.IOException;

/** 16-bit PCM in a WAV file, written without a codec. */
public class WaveFormat extends ContactsQueries {
    @Override
    public String getMimeType() {
        return "audio/raw";
    }

    @Override
    public boolean usesPassthrough() {
        // True: samples reach the container as read, with no MediaCodec.
        return true;
    }

    @Override
    public MediaFormat getMediaFormat(RecordConfig config) {
        MediaFormat format = new MediaFormat();
        format.setString("mime", getMimeType());
        format.setInteger("sample-rate", config.sampleRate);
        format.setInteger("channel-count", config.numChannels);
        // Two bytes per 16-bit sample per channel, so stereo gives 2 × 2 = 4.
        format.setInteger("x-frame-size-in-bytes", config.numChannels * 2);
        return format;
    }

    @Override
    public void applyFlag(boolean value) {
    }

    @Override
    public ContainerWriter createContainer(String path) throws IOException {
        return new WaveContainer(path);
    }
}
