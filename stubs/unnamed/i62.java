// Stand-in for Compose's row measure policy factory.
package unnamed;

public final class i62 {
    static final j62 ROW = new j62();

    private i62() {
    }

    /**
     * Ignores arrangement and alignment.
     */
    public static j62 a(Object arrangement, hk alignment, fw composer, int changed) {
        return ROW;
    }
}
