package output;

/** The container a format creates. */
public interface ContainerWriter extends AudioWriter {
}
