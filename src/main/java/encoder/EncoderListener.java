package encoder;

/** Receives encoder failures and, when streaming, the encoded bytes. */
public interface EncoderListener {
    /**
     * In the codec path, called after the codec and container are closed.
     */
    void onEncoderFailure(Exception e);

    void onEncoderStream(byte[] bytes);
}
