package unnamed;

/**
 * Immutable width and height pair, stored without range checks.
 */
public final class SizeSpec {
    public final int width;
    public final int height;

    public SizeSpec(int width, int height, ActionCallback callback) {
        this.width = width;
        this.height = height;
    }
}
