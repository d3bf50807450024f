// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: stringResource under another name.
package unnamed;

public final class ByteFormatter {
    private ByteFormatter() {
    }

    public static String stringResource(int resId, fw composer) {
        return el0.L(resId, composer);
    }
}
