/*
 * Exposes a given lifecycle handle as a lifecycle source and returns the same handle on every
 * call.
 */
package unnamed;

public final class LifecycleOwnerHolder
implements LifecycleSource {
    public final LifecycleHandle lifecycleOwner;

    public LifecycleOwnerHolder(LifecycleHandle lifecycle) {
        this.lifecycleOwner = lifecycle;
    }

    @Override
    public final LifecycleHandle getLifecycle() {
        return this.lifecycleOwner;
    }
}
