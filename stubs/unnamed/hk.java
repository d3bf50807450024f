// Stand-in for Compose's Alignment (horizontal or vertical).
package unnamed;

public class hk {
}
