package app.buffer;

/**
 * A run of bytes held in a chain of segments starting at head.
 */
public final class Buffer {
    public Segment head;
    /** The number of bytes held. */
    public long size;
}
