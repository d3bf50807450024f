/*
 * A coroutine continuation for FloatSuspendTarget.run. On resume it stores the result, sets the
 * sign bit of labelBits so the re-entry counts as a resume rather than a fresh call, and calls run
 * again with 0.0f and itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public final FloatSuspendTarget owner;
    public Object value;
    public int labelBits;

    public SuspendContinuation(FloatSuspendTarget floatSuspendTarget, ContinuationImpl completion) {
        super(completion);
        this.owner = floatSuspendTarget;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.run(0.0f, this);
    }
}
