package app.buffer;

/**
 * One piece of a Buffer: the bytes of data from pos up to limit, linked to the next piece.
 */
public final class Segment {
    public byte[] data;
    /** The first readable byte. */
    public int pos;
    /** The first byte past the readable ones. */
    public int limit;
    /** Set once another object, such as a SegmentedByteString, holds on to data. */
    public boolean shared;
    public Segment next;
}
