/*
 * Resumption continuation for owner.emit. invokeSuspend saves the resumed result, sets label's
 * sign bit, and then calls emit again with a null value and this continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OuterContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FlowOwner owner;
    public Object lastState;
    public PendingState pending;

    public OuterContinuation(FlowOwner owner, CompletionContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
