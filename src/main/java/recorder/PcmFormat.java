package recorder;

import output.ContainerWriter;
import output.RawContainer;

import java.io.IOException;

/** Raw 16-bit PCM, to a file or, with no path, as a stream. */
public final class PcmFormat extends WaveFormat {
    /**
     * Inherits the WAV media format and passthrough; only the container differs.
     */
    @Override
    public ContainerWriter createContainer(String path) throws IOException {
        return new RawContainer(path);
    }
}
