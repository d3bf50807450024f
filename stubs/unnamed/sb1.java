// Stand-in for Compose's modifier materialisation (androidx.compose.ui).
package unnamed;

public final class sb1 {
    private sb1() {
    }

    public static ae1 L(fw composer, ae1 modifier) {
        // Composed modifiers stay unexpanded here, unlike Compose's materialize.
        return modifier;
    }
}
