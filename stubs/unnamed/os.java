// Stand-in for Material 3's LocalColorScheme.
package unnamed;

public final class os {
    public static final fb0 a = new fb0(new ns());

    private os() {
    }
}
