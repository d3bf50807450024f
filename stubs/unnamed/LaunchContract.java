// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a horizontal arrangement under another name.
package unnamed;

public class LaunchContract {
}
