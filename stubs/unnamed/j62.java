// Stand-in for Compose's row measure policy: the node becomes a horizontal LinearLayout.
package unnamed;

public class j62 {
}
