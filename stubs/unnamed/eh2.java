// Stand-in for Compose's key-hash update of a node.
package unnamed;

public final class eh2 {
    private eh2() {
    }

    public static void u(int keyHash, fw composer, ec setter, fw composer2, f6 update) {
    }
}
