// Stand-in for Compose's Alignment companion: n top, o centred vertically, q centred horizontally.
package unnamed;

public final class xb0 {
    public static final hk n = new hk();
    public static final ik o = new ik();
    public static final hk q = new hk();
    public static final hk p = new hk();

    private xb0() {
    }
}
