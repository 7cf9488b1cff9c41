package results;

public interface ResultSink {
    /**
     * The single method lets a lambda implement this interface.
     */
    void accept(Object value);
}
