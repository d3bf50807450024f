// Stand-in for Compose's ImageVector: a Material icon, by name.
package unnamed;

public final class vu0 {
    final String name;

    public vu0(String name) {
        this.name = name;
    }
}
