/*
 * Adds to ChannelEndpoint a suspending await, getCompleted, an iterator and cancel with a
 * CancellationException. defaultContext copies DeferredDefaults.defaultContext.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface ValueChannel extends ChannelEndpoint {
    public static final DeferredDefaults defaultContext = DeferredDefaults.defaultContext;

    public abstract Object await(Continuation continuation);

    public abstract Object getCompleted();

    public abstract ValueIterator iterator();

    public abstract void cancel(CancellationException cause);
}
