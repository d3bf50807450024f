/*
 * Holds a width and height fixed at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class SizeSpec {
    public final int width;
    public final int height;

    public SizeSpec(int width, int height, Function1 callback) {
        this.width = width;
        this.height = height;
    }
}
