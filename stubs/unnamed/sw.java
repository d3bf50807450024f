// Stand-in for Compose's node factory.
package unnamed;

public final class sw {
}
