/*
 * Presents the first byteCount bytes of a Buffer as a ByteString without copying them up front.
 * The constructor keeps references to the buffer's segment arrays and records in directory where
 * each segment ends within this string and where its bytes start in its array. getByte,
 * rangeEquals and hashCode read the segments in place through segmentIndex and the directory.
 * utf8, base64, substring and toString first flatten everything into one array with toByteArray.
 */
package app.buffer;

import java.util.Arrays;

/**
 * An immutable byte string composed of segmented byte arrays.
 */
public final class SegmentedByteString extends ByteString {
    /**
     * Segment data arrays in buffer order, referenced rather than copied; only the part the
     * directory describes belongs to this string.
     */
    public final transient byte[][] segments;
    /**
     * Two halves of segments.length entries each: first each segment's cumulative end offset
     * within this string, then each segment's start position in its array. For segments of 4 bytes
     * at pos 5 and 6 bytes at pos 0, with byteCount 8, this gives [4, 8, 5, 0], the last end
     * clamped from 10 to 8.
     */
    public final transient int[] directory;

    public SegmentedByteString(Buffer buffer, int byteCount) {
        // No backing array is passed up, so every operation that needs contiguous bytes builds one
        // through toByteArray.
        super(null);
        // Fails when byteCount is negative or larger than the buffer holds, before any segment is
        // walked.
        Util.checkOffsetAndCount(buffer.size, 0, byteCount);

        // Walk through the buffer to count how many segments we'll need.
        int offset = 0;
        int segmentCount = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            // An empty segment would put two equal end offsets in the directory, so the binary
            // search in segmentIndex could land on a segment with no bytes.
            if (s.limit == s.pos) {
                throw new AssertionError("s.limit == s.pos"); // Empty segment.
            }
            offset += s.limit - s.pos;
            segmentCount++;
        }

        // Walk through the buffer again to assign segments and build the directory.
        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];
        offset = 0;
        int segmentIndex = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            segments[segmentIndex] = s.data;
            offset += s.limit - s.pos;
            // The last segment may hold more bytes than requested; clamping keeps its end at
            // byteCount so size() equals byteCount.
            offset = (offset > byteCount) ? byteCount : offset; // Clamp to byteCount.
            directory[segmentIndex] = offset;
            directory[segments.length + segmentIndex] = s.pos;
            // This string now references the segment's data array, so the segment is marked
            // shared.
            s.shared = true;
            segmentIndex++;
        }
    }

    @Override public String utf8() {
        ByteString byteString = toByteString();
        String utf8 = byteString.cachedUtf8;
        if (utf8 == null) {
            utf8 = new String(byteString.data, Util.UTF_8);
            byteString.cachedUtf8 = utf8;
        }
        return utf8;
    }

    @Override public byte getByte(int pos) {
        // size() is the last end offset in the directory; a pos outside 0 to size() - 1 fails
        // here.
        Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
        int s = segmentIndex(pos);
        // Start of segment s within this string; in the example, getByte(5) finds segment 1
        // starting at 4 and reads its array at 5 - 4 + 0 = 1.
        int segmentPos = s == 0 ? 0 : directory[s - 1];
        return segments[s][pos - segmentPos + directory[segments.length + s]];
    }

    @Override public int size() {
        return directory[segments.length - 1];
    }

    @Override public String base64() {
        return toByteString().base64();
    }

    @Override public ByteString substring(int beginIndex, int endIndex) {
        return toByteString().substring(beginIndex, endIndex);
    }

    @Override public byte[] internalArray() {
        return toByteArray();
    }

    public byte[] toByteArray() {
        byte[] result = new byte[directory[segments.length - 1]];
        int segmentOffset = 0;
        int count = 0;
        for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
            int pos = directory[segmentCount + s];
            int limit = directory[s];
            // Each segment contributes its end offset minus the previous end, starting at its
            // recorded pos; in the example that is 4 bytes from index 5, then 4 bytes from index
            // 0.
            System.arraycopy(segments[s], pos, result, segmentOffset, limit - count);
            segmentOffset += limit - count;
            count = limit;
        }
        return result;
    }

    public final ByteString toByteString() {
        return new ByteString(toByteArray());
    }

    @Override public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Only this string's bounds are checked here; the other string's range is left to its own
        // rangeEquals. A zero byteCount within bounds returns true without comparing.
        if (offset < 0 || offset > size() - byteCount) return false;

        int segment = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
            // Bytes left in this segment after offset, directory[segment] - offset, capped by what
            // remains to compare. In the example, offset 3 with byteCount 3 compares 1 byte at
            // array index 8, then 2 bytes of segment 1 from index 0.
            int segmentByteCount = Math.min(byteCount,
                    segmentOffset + (directory[segment] - segmentOffset) - offset);

            int segmentPos = directory[segments.length + segment];
            int arrayOffset = offset - segmentOffset + segmentPos;
            if (!other.rangeEquals(otherOffset, segments[segment], arrayOffset,
                    segmentByteCount)) {
                return false;
            }

            offset += segmentByteCount;
            otherOffset += segmentByteCount;
            byteCount -= segmentByteCount;
            segment++;
        }
        return true;
    }

    @Override public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Unlike the overload above, both ranges are bounds-checked, since the other array is
        // compared directly.
        if (offset < 0 || offset > size() - byteCount
                || otherOffset < 0 || otherOffset > other.length - byteCount) return false;

        int segment = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
            int segmentByteCount = Math.min(byteCount,
                    segmentOffset + (directory[segment] - segmentOffset) - offset);

            int segmentPos = directory[segments.length + segment];
            int arrayOffset = offset - segmentOffset + segmentPos;
            if (!Util.arrayRangeEquals(segments[segment], arrayOffset,
                    other, otherOffset, segmentByteCount)) {
                return false;
            }

            offset += segmentByteCount;
            otherOffset += segmentByteCount;
            byteCount -= segmentByteCount;
            segment++;
        }
        return true;
    }

    /**
     * Returns the index of the segment that contains the byte at {@code pos}.
     */
    public final int segmentIndex(int pos) {
        // Searches the end offsets for pos + 1, so the last byte of a segment matches that
        // segment's end exactly. In the example, pos 3 finds 4 at index 0, while pos 5 misses and
        // ~i decodes the insertion point 1.
        int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    @Override public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ByteString) {
            ByteString that = (ByteString) o;
            // Sizes are compared first, so the range check covers the whole of both strings.
            return that.size() == size() && rangeEquals(0, that, 0, size());
        }
        return false;
    }

    @Override public int hashCode() {
        int result = hash;
        // A stored 0 means not yet computed, so a string whose hash really is 0 is recomputed on
        // each call.
        if (result != 0) return result;

        result = 1;
        int s = 0;
        int pos = 0;
        for (int segmentCount = segments.length; s < segmentCount; s++) {
            byte[] segment = segments[s];
            int segmentPos = directory[segmentCount + s];
            int nextSegmentOffset = directory[s];
            // End of this segment's bytes in its array: its start position plus its length within
            // this string.
            int limit = segmentPos + (nextSegmentOffset - pos);
            for (int i = segmentPos; i < limit; i++) {
                // Folds each byte, in string order, into a 31-multiplier hash seeded with 1.
                result = 31 * result + segment[i];
            }
            pos = nextSegmentOffset;
        }
        hash = result;
        return result;
    }

    @Override public String toString() {
        return toByteString().toString();
    }
}
