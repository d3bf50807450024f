/*
 * Pairs an initially null atomic reference with a mutex in one holder.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SharedStateHolder {
    public final AtomicReference reference = new AtomicReference<>(null);
    public final Mutex state = new Mutex();
}
