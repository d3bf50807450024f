// Stand-in for Compose's TextAlign (3 is centre).
package unnamed;

public class oo2 {
    final int value;

    public oo2(int value) {
        this.value = value;
    }
}
