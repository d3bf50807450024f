/*
 * Supplies a coroutine context that is created on first request and tied to the remember
 * lifecycle. getContext builds it from the parent context with a new child job and, when present,
 * the parent's dispatcher. Forgetting or abandoning the holder cancels that job. If the holder is
 * released before any context exists, it records EMPTY_CONTEXT, so a later request gets a context
 * whose job is already cancelled.
 */
package unnamed;

public final class LazyContextHolder
implements CoroutineScope,
RememberCallbacks {
    // Marks a holder that was released before its context was first requested.
    public static final ContextSentinel EMPTY_CONTEXT = new ContextSentinel((byte)0);
    /**
     * Null until first use, then either the built context or EMPTY_CONTEXT; it is volatile so that
     * the unlocked read in getContext sees writes made under the lock.
     */
    public volatile ScopeContext cachedContext;
    public final ScopeContext parentContext;
    public final LazyContextHolder lock = this;

    public LazyContextHolder(ScopeContext coroutineContext) {
        this.parentContext = coroutineContext;
    }

    @Override
    public final void onRemembered() {
    }

    /**
     * Cancels the child job of the cached context, which stops coroutines that were started in it.
     */
    public final void releaseContext() {
        synchronized (this.lock) {
            ScopeContext context = this.cachedContext;
            // No context has been built yet, so marking the holder as released is enough:
            // getContext will then build one that is already cancelled.
            if (context == null) {
                this.cachedContext = EMPTY_CONTEXT;
            } else {
                ScopeCancellation cancellation = new ScopeCancellation((byte)0);
                ReplyHandler job = (ReplyHandler)context.get(Strings2.JOB_KEY);
                if (job != null) {
                    job.cancel(cancellation);
                }
            }
        }
    }

    @Override
    public final void onForgotten() {
        this.releaseContext();
    }

    @Override
    public final void onAbandoned() {
        this.releaseContext();
    }

    @Override
    public final ScopeContext getContext() {
        ScopeContext context = this.cachedContext;
        // The dispatcher binding is built outside the lock. Inside the lock the field is read
        // again, so two callers racing here end up sharing one stored context.
        if (context == null || context == EMPTY_CONTEXT) {
            DispatcherElement dispatcher = (DispatcherElement)this.parentContext.get(DispatcherElement.KEY);
            ScopeContext dispatcherContext = dispatcher != null ? new DispatcherBinding(dispatcher, this) : EmptyContext.INSTANCE;
            synchronized (this.lock) {
                context = this.cachedContext;
                if (context == null) {
                    ScopeContext parent = this.parentContext;
                    ReplyHandler job = (ReplyHandler)parent.get(Strings2.JOB_KEY);
                    context = parent.plus(new ChildJob(job)).plus(EmptyContext.INSTANCE).plus(dispatcherContext);
                } else if (context == EMPTY_CONTEXT) {
                    // Already released: hand out a context whose job is cancelled from the start.
                    ScopeContext parent = this.parentContext;
                    ReplyHandler job = (ReplyHandler)parent.get(Strings2.JOB_KEY);
                    JobBase childJob = new ChildJob(job);
                    childJob.cancelWith(new ScopeCancellation((byte)0));
                    context = parent.plus(childJob).plus(EmptyContext.INSTANCE).plus(dispatcherContext);
                }
                this.cachedContext = context;
            }
        }
        context.getClass();
        return context;
    }
}
