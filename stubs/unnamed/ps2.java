// Stand-in for Compose's TextStyle: its font size in sp.
package unnamed;

public final class ps2 extends TextStyle {
    final float size;

    ps2(float size) {
        this.size = size;
    }
}
