package audio;

/** Recorder states as sent to Dart. */
public enum RecordState {
    PAUSE(0),
    RECORD(1),
    STOP(2);

    /**
     * This is the number Dart receives, so reordering the constants must not change it.
     */
    public final int value;

    RecordState(int value) {
        this.value = value;
    }
}
