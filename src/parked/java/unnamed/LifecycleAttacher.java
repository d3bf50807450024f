/*
 * Registers a state provider under a key while a lifecycle is live. attach adds this object as a
 * lifecycle observer and registers the provider with the given registry. ON_DESTROY removes the
 * observer and clears the attached flag, so attach may run again.
 */
package unnamed;

public final class LifecycleAttacher
implements LifecycleEventListener,
AutoCloseable {
    public boolean attached;
    public final String key;
    public final SavedStateHolder registry;

    public LifecycleAttacher(String key, SavedStateHolder registry) {
        this.key = key;
        this.registry = registry;
    }

    @Override
    public final void close() {
    }

    @Override
    public final void onStateChanged(LifecycleSource lifecycleOwner, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_DESTROY) {
            this.attached = false;
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }

    public final void attach(SharedFlowState stateRegistry, LifecycleHandle lifecycle) {
        stateRegistry.getClass();
        lifecycle.getClass();
        if (!this.attached) {
            this.attached = true;
            lifecycle.addObserver(this);
            StateProvider provider = (StateProvider)this.registry.handle.provider;
            stateRegistry.registerProvider(this.key, provider);
        } else {
            // A second attach before destroy is only reported; the provider is not registered
            // twice.
            Logger.stateError("Already attached to lifecycleOwner");
        }
    }
}
