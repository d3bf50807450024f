// Stand-in for Jetpack Compose's Composer under the readable names part of the decompiled code uses:
// the same composer object as fw, whose S and T inserting and compoundKeyHash follow.
package unnamed;

public class UiComposer extends fw {
    public boolean inserting;
    public long compoundKeyHash;

    UiComposer(ComposeView view) {
        super(view);
    }

    @Override
    public void c0() {
        super.c0();
        inserting = S;
    }

    @Override
    public void Y(int key) {
        super.Y(key);
        compoundKeyHash = T;
    }

    @Override
    public void q(boolean node) {
        super.q(node);
        compoundKeyHash = T;
    }

    public boolean hasChanged(Object value) {
        return g(value);
    }

    public boolean hasInstanceChanged(Object value) {
        return i(value);
    }

    public boolean shouldExecute(int changed, boolean execute) {
        return P(changed, execute);
    }

    public LocalValues currentLocals() {
        return m();
    }

    public void startNode() {
        c0();
    }

    public void createNode(Object factory) {
        l(factory);
    }

    public void useNode() {
        m0();
    }

    public Object rememberedValue() {
        return M();
    }

    public void updateRememberedValue(Object value) {
        j0(value);
    }

    public void startGroup(int key) {
        Y(key);
    }

    public void end(boolean node) {
        q(node);
    }

    public void skipToGroupEnd() {
        S();
    }
}
