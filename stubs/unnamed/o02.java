// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a recompose scope, which takes the block that runs its group again.
package unnamed;

public final class o02 {
    public Object d;
}
