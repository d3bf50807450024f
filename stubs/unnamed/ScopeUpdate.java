// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a recompose scope, which takes the block that runs the group again.
package unnamed;

public class ScopeUpdate {
    public Object binding;
}
