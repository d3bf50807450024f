package unnamed;

import com.pelvadex.android.R;

/**
 * The login screen's fixed contents (field labels and icons, the forgot-password and register
 * links), beside Compose's padding modifiers and TextButton, which run on the stand-in.
 */
public final class ao1 {
    public static final lu j = new ComposableLambda(-1, false, new StaticContent(R.string.email, null));
    public static final lu k = new ComposableLambda(-2, false, new StaticContent(0, "Email"));
    public static final lu l = new ComposableLambda(-3, false, new StaticContent(R.string.password, null));
    public static final lu m = new ComposableLambda(-4, false, new StaticContent(0, "Lock"));
    public static final lu n = new ComposableLambda(-5, false, new StaticContent(R.string.forgot_password, null));
    public static final lu o = new ComposableLambda(-6, false, new StaticContent(R.string.go_register, null));

    private ao1() {
    }

    public static ae1 K(ae1 modifier, er1 padding) {
        return modifier;
    }

    public static ae1 L(ae1 modifier, float padding) {
        return modifier;
    }

    public static ae1 N(ae1 modifier, float horizontal, float vertical, int defaults) {
        return modifier;
    }

    public static ae1 M(ae1 modifier, float horizontal, float vertical) {
        return modifier;
    }

    /** Button: its content's text, always enabled here. */
    public static void e(xl0 onClick, ae1 modifier, boolean enabled, Object shape, Object colors, Object border, Object padding, lu content,
            fw composer, int changed, int defaults) {
        Buttons.button(onClick, true, content, composer);
    }

    /** TextButton: enabled unless bit 2 of defaults leaves it to its default. */
    public static void m(xl0 onClick, ae1 modifier, boolean enabled, Object shape, Object colors, Object padding, lu content,
            fw composer, int changed, int defaults) {
        Buttons.button(onClick, (defaults & 4) != 0 || enabled, content, composer);
    }
}
