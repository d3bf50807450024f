/*
 * Callback whose behavior is picked by kind; the event argument is ignored and Unit is always
 * returned.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionRunner implements Function1 {
    public final byte kind;
    public final dt target;

    public ActionRunner(dt target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object event) {
        switch(this.kind) {
            // Kind 0 runs P when it is set, then, only if Q is true, calls a(0) on the ap0
            // obtained from ao1.w.
            case 0:
                Function0 function0 = this.target.P;
                if (function0 != null) {
                    function0.invoke();
                }

                if (this.target.Q) {
                    ((ap0) ao1.w(this.target, tw.l)).a(0);
                }

                return Unit.INSTANCE;
            // Every other kind invokes z only while y is true.
            default:
                if (this.target.y) {
                    this.target.z.invoke();
                }

                return Unit.INSTANCE;
        }
    }
}
