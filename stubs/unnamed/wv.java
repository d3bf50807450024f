// Stand-in for Compose's ComposeUiNode companion holder.
package unnamed;

public final class wv {
    public static final Object b = new Object();

    private wv() {
    }
}
