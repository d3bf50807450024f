/*
 * Zero-argument callback over an fw target, with behavior chosen by kind; the xe1 constructor
 * always yields kind 0.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class DispatchedInvoker implements Function0 {
    public final byte kind;
    public final fw target;

    public DispatchedInvoker(fw target, xe1 marker) {
        super();
        this.kind = 0;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0:
                // Kind 0 calls D(null, null) and never returns normally; if D returns, throw null
                // raises NullPointerException.
                fw state2 = this.target;
                state2.D(null, null);
                throw null;
            // Kind 1 and every other kind return n().
            case 1:
                return this.target.n();
            default:
                return this.target.n();
        }
    }

    public DispatchedInvoker(fw target, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
