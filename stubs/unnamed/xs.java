// Stand-in for Compose's column measure policy: the node becomes a vertical LinearLayout.
package unnamed;

public class xs {
}
