// Stand-in for Compose's horizontal alignments: DEFAULT_SHAPE the default (start), ALIGNMENT
// centred.
package unnamed;

public final class Strings2 {
    public static final hk DEFAULT_SHAPE = new hk();
    public static final hk ALIGNMENT = xb0.q;
    public static final MeasurePolicy rowAlignment = new MeasurePolicy();
    public static final ColorValue boxAlignment = new ColorValue();
    public static final Easing columnAlignment = new Easing();

    private Strings2() {
    }
}
