// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the fill modifier element under another name.
package unnamed;

public final class FillElement extends Modifier {
}
