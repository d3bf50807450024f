// Stand-in for the alignment lambda of Compose's spaced arrangement.
package unnamed;

public final class zu {
    public zu(byte kind) {
    }
}
