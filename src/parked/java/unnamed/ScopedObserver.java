/*
 * attach records the current owner and registers with its registry. detach removes the observer
 * from that recorded owner, so changing owner in between still unregisters from the right
 * registry; detach before attach throws NullPointerException.
 */
package unnamed;

public final class ScopedObserver extends ObserverBase implements LifecycleListener {

    public OwnerHolder owner;
    // The owner that attach registered with.
    public OwnerHolder attachedOwner;

    @Override
    public final void attach() {
        attachedOwner = owner;
        owner.registry.addObserver(this);
    }

    @Override
    public final void detach() {
        attachedOwner.registry.removeObserver(this);
    }
}
