/*
 * Static setup that sets DEFAULT_PADDING to zero and runs a non-negative padding check on four
 * constant zeros.
 */
package unnamed;

public abstract class PaddingDefaults {
    public static final int DEFAULT_PADDING;

    static {
        DEFAULT_PADDING = 0;
        NullChecks.toColor(4284900966L);
        if (((0.0f >= 0.0f ? 1 : 0) & (0.0f >= 0.0f ? 1 : 0) & (0.0f >= 0.0f ? 1 : 0) & (0.0f >= 0.0f ? 1 : 0)) == 0) {
            ArgumentChecks.fail("Padding must be non-negative");
        }
    }
}
