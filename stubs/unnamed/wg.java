// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a vertical Arrangement under another name.
package unnamed;

public class wg extends ij1 {
}
