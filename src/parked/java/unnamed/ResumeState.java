package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state carried across suspension of a suspending call.
 */
public final class ResumeState extends ContinuationImpl {
    /**
     * These fields keep the call's locals across a suspension, and result receives the value
     * passed on resume.
     */
    public LongHolder owner;
    public StateBox state;
    public Object result;
    public int labelBits;

    public ResumeState(SuspendContinuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the call.
        labelBits |= Integer.MIN_VALUE;
        return SuspendCalls.call(null, this);
    }
}
