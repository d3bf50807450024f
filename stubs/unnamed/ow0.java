// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: require's failure: an IllegalArgumentException with the message.
package unnamed;

public final class ow0 {
    private ow0() {
    }

    public static void a(String message) {
        throw new IllegalArgumentException(message);
    }
}
