// Stand-in for Compose's node factory under its readable name.
package unnamed;

public class NodeConstructor {
}
