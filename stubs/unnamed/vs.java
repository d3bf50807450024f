// Stand-in for Compose's column measure policy factory.
package unnamed;

public final class vs {
    static final xs COLUMN = new xs();

    private vs() {
    }

    /**
     * Ignores arrangement and alignment, which Compose's column policy uses.
     */
    public static xs a(Object arrangement, hk alignment, fw composer, int changed) {
        return COLUMN;
    }
}
