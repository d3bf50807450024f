package unnamed;

public final class ScopedObserver extends ObserverBase implements LifecycleListener {

    public OwnerHolder owner;

    @Override
    public final void attach() {
        // owner can be reassigned, so detach has to run against the same owner that attach used.
        owner.registry.addObserver(this);
    }

    @Override
    public final void detach() {
        owner.registry.removeObserver(this);
    }
}
