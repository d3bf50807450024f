// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: Modifier.Node.
package unnamed;

public class ElementNode {
}
