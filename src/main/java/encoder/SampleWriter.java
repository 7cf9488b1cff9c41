package encoder;

import android.os.HandlerThread;

import java.util.LinkedList;
import java.util.concurrent.Semaphore;

/** The input side of a codec encoder: samples wait here for a free codec input buffer. */
public abstract class SampleWriter extends HandlerThread {
    /**
     * Set on failure; once true, new samples and stop requests are skipped.
     */
    public volatile boolean released;
    public final LinkedList<Sample> pending = new LinkedList<>();
    /** Index of the codec input buffer now free, or -1. */
    public int trackIndex = -1;
    /** Set when stopping; released once the end of stream is written. */
    public volatile Semaphore semaphore;

    protected SampleWriter(String name) {
        super(name);
    }

    /**
     * Called each time the codec offers a free input buffer.
     */
    public abstract void drain();
}
