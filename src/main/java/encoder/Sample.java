package encoder;

/** A PCM buffer waiting for codec input, with how much of it is already queued. */
public final class Sample {
    public final byte[] bytes;
    /**
     * Bytes before this index are already in the codec; the sample is done at bytes.length.
     */
    public int position;

    public Sample(byte[] bytes) {
        this.bytes = bytes;
    }
}
