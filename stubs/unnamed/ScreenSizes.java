// Stand-in for AndroidX's default system-bar scrims (light and dark), ARGB.
package unnamed;

public final class ScreenSizes {
    public static final int width = 0xE6FFFFFF;
    public static final int height = 0x801B1B1B;

    private ScreenSizes() {
    }
}
