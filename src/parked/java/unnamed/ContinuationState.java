/*
 * Saves a resume value and re-enters FlowReader.read as the state of a suspended call; setting the
 * sign bit of label is the usual coroutine marker that the call is being resumed rather than
 * started.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState
extends ContinuationImpl {
    public FlowSlot continuation;
    public Object result;
    public int label;

    public ContinuationState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return FlowReader.read(null, this);
    }
}
