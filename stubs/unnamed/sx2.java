// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: Modifier.clip under another name, which the views ignore.
package unnamed;

public final class sx2 {
    private sx2() {
    }

    public static ae1 m(ae1 modifier, Shape shape) {
        return modifier;
    }
}
