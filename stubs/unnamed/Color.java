// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: Color.copy(alpha) under the name the decompiled code gives it.
package unnamed;

public final class Color {
    private Color() {
    }

    public static long b(float alpha, long color) {
        return Colors.withAlpha(alpha, color);
    }
}
