// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a node property setter under another name.
package unnamed;

public class ComposeNodeKey extends NodeSetter {
    ComposeNodeKey(boolean policy) {
        super(policy);
    }
}
