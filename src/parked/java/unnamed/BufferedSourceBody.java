/*
 * Wraps an upstream n42: b(), c() and close() go straight to upstream, while e() returns a d02
 * built once over a wm1 that receives this wrapper and upstream.e().
 */
package unnamed;

import java.io.IOException;

public final class BufferedSourceBody extends n42 {
    public final n42 upstream;
    public final d02 source;
    public IOException pendingIoException;

    public BufferedSourceBody(n42 upstream) {
        this.upstream = upstream;
        this.source = new d02(new wm1(this, upstream.e()));
    }

    @Override
    public final long b() {
        return this.upstream.b();
    }

    @Override
    public final dc1 c() {
        return this.upstream.c();
    }

    @Override
    public final an e() {
        return this.source;
    }

    @Override
    public final void close() {
        this.upstream.close();
    }
}
