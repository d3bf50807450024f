/*
 * Supplies the register and reset-password label lambdas, a background helper, and the submit
 * button. The button works out its loading and enabled states from the defaults bits before
 * handing them to Buttons.button.
 */
package unnamed;

import com.pelvadex.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The register and reset-password screens' fixed contents (field labels and icons, the back and
 * login links), and the app's full-width submit button, which is disabled while its request runs.
 */
public final class xy0 {
    /**
     * g and p both use R.string.email, and h and q both use the "Email" name, but each has its own
     * key.
     */
    public static final lu g = new ComposableLambda(-11, false, new StaticContent(R.string.email, null));
    public static final lu h = new ComposableLambda(-12, false, new StaticContent(0, "Email"));
    public static final lu i = new ComposableLambda(-13, false, new StaticContent(R.string.back, null));
    public static final lu l = new ComposableLambda(-14, false, new StaticContent(R.string.first_name, null));
    public static final lu m = new ComposableLambda(-15, false, new StaticContent(0, "Person"));
    public static final lu n = new ComposableLambda(-16, false, new StaticContent(R.string.last_name, null));
    public static final lu o = new ComposableLambda(-17, false, new StaticContent(0, "Person"));
    public static final lu p = new ComposableLambda(-18, false, new StaticContent(R.string.email, null));
    public static final lu q = new ComposableLambda(-19, false, new StaticContent(0, "Email"));
    public static final lu r = new ComposableLambda(-20, false, new StaticContent(R.string.password, null));
    public static final lu s = new ComposableLambda(-21, false, new StaticContent(0, "Lock"));
    public static final lu t = new ComposableLambda(-22, false, new StaticContent(R.string.confirm_password, null));
    public static final lu u = new ComposableLambda(-23, false, new StaticContent(0, "Lock"));
    public static final lu v = new ComposableLambda(-24, false, new StaticContent(R.string.go_login, null));

    private xy0() {
    }

    /** Compose's background modifier, which the views ignore. */
    public static ae1 p(ae1 modifier, long color, Object shape) {
        return modifier;
    }

    /** The submit button: bit 3 of defaults leaves isLoading false, bit 4 leaves it enabled. */
    public static void g(String label, Function0 onClick, og0 modifier, boolean isLoading, boolean enabled, fw composer, int changed,
            int defaults) {
        // Example: defaults 0 with isLoading true gives loading true and active false, so the
        // button is disabled and shows the loading string. Defaults 8 forces loading off, and
        // defaults 16 with enabled false still gives active true when not loading.
        boolean loading = (defaults & 8) == 0 && isLoading;
        boolean active = ((defaults & 16) != 0 || enabled) && !loading;
        Function2 text = (c, ch) -> {
            xr2.b(loading ? composer.context.getString(R.string.loading) : label, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 0, 0, 65534);
            return Unit.INSTANCE;
        };
        // The fixed key -25 serves every submit button, whatever its label.
        Buttons.button(onClick, active, new ComposableLambda(-25, false, text), composer);
    }
}
