package recorder;

/** One recording request; a null destination streams the audio instead of writing a file. */
public final class RecordConfig {
    public final String destination;
    public final String encoder;
    public final int bitRate;
    public final int sampleRate;
    public final int numChannels;

    public RecordConfig(String destination, String encoder, int bitRate, int sampleRate, int numChannels) {
        this.destination = destination;
        this.encoder = encoder;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        // Clamped to mono or stereo: 0 becomes 1, and 6 becomes 2. The other values are not
        // checked.
        this.numChannels = Math.max(1, Math.min(2, numChannels));
    }
}
