// Stand-in for Compose's KeyboardActions: what the IME's done and next actions run.
package unnamed;

import kotlin.jvm.functions.Function1;

public final class d11 {
    final Function1 onDone;
    final Function1 onNext;

    /**
     * Only done and next are kept here; Compose has six actions.
     */
    public d11(Function1 onDone, Function1 onNext, int defaults) {
        this.onDone = onDone;
        this.onNext = onNext;
    }
}
