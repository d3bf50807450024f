// Stand-in for Compose's scroll state and vertical scroll modifier: the views do not scroll.
package unnamed;

public final class v01 {
    private v01() {
    }

    public static Object C(fw composer) {
        return composer.remember(Object::new);
    }

    public static ae1 D(ae1 modifier, Object scrollState, boolean enabled) {
        return modifier;
    }
}
