// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the alignment lambda of a spaced arrangement under another name.
package unnamed;

public final class CornerStyle {
    public CornerStyle(byte kind) {
    }
}
