package encoder;

/** Takes PCM buffers from the record loop. */
public interface AudioEncoder {
    /**
     * Must run before encode, which relies on what start sets up.
     */
    void start() throws Exception;

    void encode(byte[] bytes) throws Exception;

    /** Flushes and closes the output; not named stop, as Thread.stop is final. */
    void stopEncoding() throws Exception;
}
