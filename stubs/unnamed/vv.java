// Stand-in for Compose's ComposeUiNode companion: b the node factory, c-f its property setters
// (modifier, locals, measure policy, key hash), g the key-hash update.
package unnamed;

public final class vv {
    public static final sw b = new sw();
    public static final ec c = new ec(false);
    public static final ec d = new ec(false);
    public static final ec e = new ec(true);
    public static final ec f = new ec(false);
    public static final f6 g = new f6();

    private vv() {
    }
}
