// Stand-in for pieces of Compose: I remembers a composable lambda, C the IME padding modifier,
// t the "mark email read" icon; c and e are the end and centre arrangements.
package unnamed;

public final class p30 {
    public static final ij1 c = new ij1();
    public static final ij1 e = new ij1();
    public static final wg d = new wg();
    public static final vg b = new vg();

    private p30() {
    }

    public static lu I(int key, Object block, fw composer) {
        return new ComposableLambda(key, true, block);
    }

    /**
     * Returns the modifier unchanged, where Compose's imePadding adds keyboard padding.
     */
    public static ae1 C(ae1 modifier) {
        return modifier;
    }

    public static vu0 t() {
        return new vu0("MarkEmailRead");
    }
}
