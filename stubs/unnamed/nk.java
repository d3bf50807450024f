// Stand-in for Compose's ColorFilter: a tint in a blend mode (5 is source-in).
package unnamed;

public final class nk {
    final long color;

    /**
     * Blend mode ignored.
     */
    public nk(int blendMode, long color) {
        this.color = color;
    }
}
