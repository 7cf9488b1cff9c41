package X1;

import output.AudioWriter;

/** The container a format creates. */
public interface ContainerWriter extends AudioWriter {
}
