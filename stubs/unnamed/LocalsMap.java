// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: CompositionLocalMap under another name.
package unnamed;

public class LocalsMap extends LocalValues {
}
