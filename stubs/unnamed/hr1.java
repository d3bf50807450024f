// Stand-in for Compose's Painter: a drawable resource.
package unnamed;

public final class hr1 {
    final int resId;

    hr1(int resId) {
        this.resId = resId;
    }
}
