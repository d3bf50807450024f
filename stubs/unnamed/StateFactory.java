// Stand-in for Jetpack Compose, which no reachable registry serves: mutableStateOf under the name
// the node card calls.
package unnamed;

public final class StateFactory {
    private StateFactory() {
    }

    public static MutableValue mutableStateOf(Object value) {
        return new ig1(value);
    }
}
