package unnamed;

/**
 * Forwards every event to the delegate unchanged and discards its result.
 */
public final class DelegatingObserver extends ObserverBase implements EventObserver {
    public final ActionCallback delegate;

    public DelegatingObserver(ActionCallback delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public final void onEvent(ObservedEvent event) {
        delegate.invoke(event);
    }
}
