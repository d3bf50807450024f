// Stand-in for Compose's vertical Arrangement.
package unnamed;

public class zg {
}
