/*
 * The resume step for StateOwner.awaitState. It stores the resumed value and sets the top bit of
 * label, which marks the call as a resumption. It then calls awaitState again, passing itself as
 * the continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final StateOwner owner;

    public StateContinuation(StateOwner this_, Continuation continuation) {
        super(continuation);
        owner = this_;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.awaitState(null, this);
    }
}
