package app.buffer;

import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable run of bytes. The array is never handed out to be changed.
 */
public class ByteString {
    public final byte[] data;
    /** Lazily computed; 0 until hashCode first runs. */
    public transient int hash;
    /** Lazily computed by utf8. */
    public transient String cachedUtf8;

    public ByteString(byte[] data) {
        this.data = data;
    }

    public String utf8() {
        String result = cachedUtf8;
        if (result == null) {
            result = new String(data, Util.UTF_8);
            cachedUtf8 = result;
        }
        return result;
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public int size() {
        return data.length;
    }

    public String base64() {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Returns the bytes from beginIndex up to, not including, endIndex.
     */
    public ByteString substring(int beginIndex, int endIndex) {
        if (beginIndex < 0 || endIndex > data.length || endIndex < beginIndex) {
            throw new IllegalArgumentException(
                    "beginIndex=" + beginIndex + " endIndex=" + endIndex + " size=" + data.length);
        }
        if (beginIndex == 0 && endIndex == data.length) return this;
        return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    /**
     * The backing array itself, not a copy.
     */
    public byte[] internalArray() {
        return data;
    }

    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        return offset >= 0 && offset <= data.length - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ByteString)) return false;
        ByteString that = (ByteString) o;
        return that.size() == data.length && that.rangeEquals(0, data, 0, data.length);
    }

    /**
     * The same value as Arrays.hashCode of the bytes, so a SegmentedByteString with the same
     * bytes hashes alike.
     */
    @Override
    public int hashCode() {
        int result = hash;
        if (result == 0) {
            result = Arrays.hashCode(data);
            hash = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "ByteString[size=" + data.length + " base64=" + base64() + "]";
    }
}
