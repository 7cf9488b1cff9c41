package encoding;

import android.media.MediaCodec;
import android.media.MediaFormat;

/** Routes the codec's callbacks (on the encoder's looper) to its EncoderThread. */
public final class EncoderCallback extends MediaCodec.Callback {
    private final EncoderThread holder;

    public EncoderCallback(EncoderThread holder) {
        this.holder = holder;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
        // Stored before drain, which reads it to fill this buffer.
        holder.trackIndex = index;
        holder.drain();
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        // Runs on the encoder's looper, the same thread as drain.
        holder.writeOutput(codec, index, info);
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        // The container track is added only when the codec reports its output format.
        holder.onFormatChanged(format);
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        holder.onError(e);
    }
}
