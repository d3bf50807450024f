// Stand-in for Compose's Composer companion: a holds the marker of an unwritten slot.
package unnamed;

public final class zv {
    public static final uq a = new uq();

    private zv() {
    }
}
