package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Allows one holder at a time, marked by a non-null pending value.
 */
public final class SingleUseGuard extends GuardBase {
    public final AtomicReference pending = new AtomicReference(null);

    @Override
    public final boolean tryAcquire(StateToken token) {
        ConfigStateFlow state = (ConfigStateFlow) token;
        // Acquisition fails while the marker is set; the check and the set are one atomic step.
        // Releasing clears it and hands back no continuations to resume.
        if (!this.pending.compareAndSet(null, SharedConstants.occupiedMarker)) {
            return false;
        }
        return true;
    }

    @Override
    public final Continuation[] release(StateToken token) {
        ConfigStateFlow state = (ConfigStateFlow) token;
        this.pending.set(null);
        return SharedConstants.noContinuations;
    }
}
