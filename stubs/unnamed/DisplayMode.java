// Stand-in for AndroidX's SystemBarStyle: the light and dark scrims and the night-mode detector.
package unnamed;

public final class DisplayMode {
    final int lightScrim;
    final int darkScrim;

    public DisplayMode(int lightScrim, int darkScrim, ResourceFlags detectDarkMode) {
        // The night-mode detector is dropped here, unlike SystemBarStyle.
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
    }
}
