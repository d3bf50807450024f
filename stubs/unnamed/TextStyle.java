// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: TextStyle under another name.
package unnamed;

public class TextStyle extends ProxyNodeStyle {
}
