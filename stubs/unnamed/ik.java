// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a vertical Alignment under another name.
package unnamed;

public class ik extends hk {
}
