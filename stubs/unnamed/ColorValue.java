// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a box alignment under another name.
package unnamed;

public class ColorValue {
}
