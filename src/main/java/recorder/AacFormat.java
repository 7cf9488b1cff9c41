package recorder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import app.utils.ContactsQueries;
import output.ContainerWriter;
import output.MuxerContainer;

/** AAC-LC through a MediaCodec encoder, in an MPEG-4 file. */
public final class AacFormat extends ContactsQueries {
    @Override
    public String getMimeType() {
        return MediaFormat.MIMETYPE_AUDIO_AAC;
    }

    @Override
    public boolean usesPassthrough() {
        // False: samples go through a MediaCodec encoder rather than straight to the container.
        return false;
    }

    @Override
    public MediaFormat getMediaFormat(RecordConfig config) {
        MediaFormat format = MediaFormat.createAudioFormat(getMimeType(), config.sampleRate, config.numChannels);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
        // AAC-LC profile. The sample rate and bit rate are taken as given, and the channel count
        // is already clamped to 1 or 2 by RecordConfig.
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        return format;
    }

    @Override
    public void applyFlag(boolean value) {
    }

    @Override
    public ContainerWriter createContainer(String path) {
        return new MuxerContainer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }
}
