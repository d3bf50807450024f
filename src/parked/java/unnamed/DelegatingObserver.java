/*
 * Event observer that forwards each received event unchanged to the function given at
 * construction.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class DelegatingObserver extends ObserverBase implements EventObserver {
    public final Function1 delegate;

    public DelegatingObserver(Function1 delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public final void onEvent(ObservedEvent event) {
        delegate.invoke(event);
    }
}
