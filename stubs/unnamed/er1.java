// Stand-in for Compose's PaddingValues, which a scaffold hands its content.
package unnamed;

public final class er1 extends LayoutScope {
    public er1() {
    }

    /**
     * Ignores its paddings here.
     */
    public er1(float start, float top, float end, float bottom) {
    }
}
