// Stand-in for Compose's row weight modifier.
package unnamed;

public final class k62 {
    private k62() {
    }

    /**
     * Ignores weight here.
     */
    public static ae1 a(float weight) {
        return xd1.a;
    }
}
