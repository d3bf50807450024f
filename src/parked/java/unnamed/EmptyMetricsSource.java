/*
 * Implements zb1 with fixed results: a() returns id0.d, b() does nothing, and c() and e() both
 * return 0.
 */
package unnamed;

import java.util.Map;

public final class EmptyMetricsSource implements zb1 {

    @Override
    public final Map a() {
        return id0.d;
    }

    @Override
    public final void b() {
    }

    @Override
    public final int c() {
        return 0;
    }

    @Override
    public final int e() {
        return 0;
    }
}
