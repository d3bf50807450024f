package unnamed;

public final class ActionRunner implements im0 {
    public final byte kind;
    public final dt target;

    public ActionRunner(dt target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object e(Object event) {
        // Kind 0 runs P if it is present, then calls a(0) when Q is set. Every other kind runs z
        // only when y is set.
        switch(this.kind) {
            case 0:
                xl0 function0 = this.target.P;
                if (function0 != null) {
                    function0.invoke();
                }

                if (this.target.Q) {
                    ((ap0) ao1.w(this.target, tw.l)).a(0);
                }

                return qy2.a;
            default:
                if (this.target.y) {
                    this.target.z.invoke();
                }

                return qy2.a;
        }
    }
}
