// Stand-in for Material 3's LocalTypography.
package unnamed;

public final class fy2 {
    public static final fb0 a = new fb0(new dy2());

    private fy2() {
    }
}
