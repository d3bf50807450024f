// Stand-in for Compose's column defaults: the default vertical arrangement (top).
package unnamed;

public final class Defaults {
    public static final zg DEFAULT_SIZE = new zg();

    private Defaults() {
    }
}
