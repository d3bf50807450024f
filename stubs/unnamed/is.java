// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: Color.copy(alpha) under another name.
package unnamed;

public final class is {
    private is() {
    }

    public static long b(float alpha, long color) {
        return Colors.withAlpha(alpha, color);
    }
}
