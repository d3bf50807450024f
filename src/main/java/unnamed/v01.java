/*
 * C remembers one plain Object per composer as the scroll state, and D hands back the modifier
 * unchanged, ignoring that state and the enabled flag.
 */
package unnamed;

import com.pelvadex.android.R;

/**
 * Compose's scroll state and vertical scroll modifier (the views do not scroll), beside the help
 * button's label (r).
 */
public final class v01 {
    public static final lu r = new ComposableLambda(-51, false, new StaticContent(R.string.help, null));

    private v01() {
    }

    public static Object C(fw composer) {
        return composer.remember(Object::new);
    }

    public static ae1 D(ae1 modifier, Object scrollState, boolean enabled) {
        return modifier;
    }
}
