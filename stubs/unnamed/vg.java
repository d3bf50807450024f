// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a horizontal Arrangement under another name.
package unnamed;

public class vg extends ij1 {
}
