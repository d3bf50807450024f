/*
 * N calls scope.a() and then draws an is.b overlay of 0.3 or 0.1 depending on the pressed, hovered
 * and focused flags; G0 starts a StartupTask of variant 3 through v01.w on C0().
 */
package unnamed;

public final class PulseDrawable extends zd1 implements da0 {

    public boolean pressed;

    public boolean hovered;

    public boolean focused;

    public final kf1 scope;

    public PulseDrawable(kf1 scope) {
        this.scope = scope;
    }

    @Override
    public final void G0() {
        v01.w(C0(), null, new StartupTask(this, null, (byte) 3), 3);
    }

    @Override
    public final void N(s21 scope) {
        scope.a();
        ea0 drawer = scope.d;
        // Stronger overlay while pressed, lighter one while hovered or focused.
        if (this.pressed) {
            // Pressed takes precedence: when pressed and hovered are both true, only the 0.3
            // overlay is drawn.
            ea0.B(scope, is.b(0.3F, is.b), 0L, drawer.c(), 0.0F, 122);
        } else if (hovered || focused) {
            ea0.B(scope, is.b(0.1F, is.b), 0L, drawer.c(), 0.0F, 122);
        }
    }
}
