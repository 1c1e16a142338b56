package app.buffer;

import java.io.Closeable;
import java.io.IOException;

/** Supplies a stream of bytes. */
public interface Source extends Closeable {
    long read(Buffer sink, long byteCount);

    @Override
    void close() throws IOException;
}
