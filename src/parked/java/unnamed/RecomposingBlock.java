package unnamed;

public final class RecomposingBlock extends q11 implements mm0 {
    public final long timestamp;
    public final ps2 content;
    public final mm0 inner;
    public final int flags;

    public RecomposingBlock(long timestamp, ps2 state, mm0 inner, int flags) {
        super(2);

        this.timestamp = timestamp;
        this.content = state;
        this.inner = inner;
        this.flags = flags;
    }

    @Override
    public final Object c(Object p1, Object p2) {
        var composer = (fw) p1;

        // Bit 0 is forced on in flags before nk0.X on every call. The stored arguments are passed
        // on unchanged.
        var changed = nk0.X(flags | 1);
        oc2.e(timestamp, content, inner, composer, changed);

        return qy2.a;
    }
}
