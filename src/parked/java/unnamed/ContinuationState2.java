/*
 * Holds the saved locals of a suspended ConfigStateFlow collect call. invokeSuspend stores the
 * resume result and calls collect again on the same upstream.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState2 extends ContinuationImpl {
    public ConfigStateFlow collector;
    public ValueCollector dispatcher;
    public SingleUseGuard sharedState;
    public ReplyHandler emitter;
    public Object pendingValue;
    public int labelBits;
    public final ConfigStateFlow upstream;
    public Object result;

    public ContinuationState2(ConfigStateFlow upstream, Continuation continuation) {
        super(continuation);

        this.upstream = upstream;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the highest bit and keeps the rest, then re-enters collect with a null collector
        // and this object as continuation.
        this.labelBits |= 0x80000000;
        return upstream.collect(null, this);
    }
}
