// Stand-in for Compose's spaced arrangement.
package unnamed;

public final class yg extends ij1 {
    /**
     * Spacing and alignment are dropped, unlike Compose's spacedBy.
     */
    public yg(float space, Object alignment) {
    }
}
