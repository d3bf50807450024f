// Stand-in for Jetpack Compose, which no reachable registry serves: mutableStateOf under the name
// the node card calls, and Kotlin's trim, which makes a tag's cache key.
package unnamed;

public final class StateFactory {
    private StateFactory() {
    }

    public static MutableValue mutableStateOf(Object value) {
        return new ig1(value);
    }

    public static String keyFor(String tag) {
        return StringUtils.trim(tag).toString();
    }
}
