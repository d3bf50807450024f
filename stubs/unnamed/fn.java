// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: ButtonColors.
package unnamed;

public final class fn {
}
