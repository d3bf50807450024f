/*
 * Reader over a ct0 source that stops at the source's end of data. It runs b() at most once,
 * either on reaching that end or on an early close.
 */
package unnamed;

public final class ChunkedSourceReader extends ws0 {
    public boolean exhausted;

    public ChunkedSourceReader(ct0 source) {
        super(source);
    }

    @Override
    public final long n(sm sink, long byteCount) {
        sink.getClass();
        if (!e) {
            if (this.exhausted) {
                return -1L;
            } else {
                // The superclass read is asked for 8192 bytes.
                long read = super.n(sink, 8192L);

                if (read == -1L) {
                    this.exhausted = true;
                    b();
                    return -1L;
                } else {
                    return read;
                }
            }
        } else {
            // Reading after close goes to pm.q and returns 0.
            pm.q("closed");
            return 0L;
        }
    }

    @Override
    public final void close() {
        if (!this.e) {
            if (!this.exhausted) {
                b();
            }

            this.e = true;
        }
    }
}
