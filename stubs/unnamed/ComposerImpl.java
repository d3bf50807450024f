// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the composer under
// more of the names the decompiled code gives it (the same object as fw).
package unnamed;

public class ComposerImpl extends GroupComposer {
    public long compoundKey;

    ComposerImpl(ComposeView view) {
        super(view);
    }

    @Override
    public void Y(int key) {
        super.Y(key);
        compoundKey = compositeKeyHash = T;
    }

    @Override
    public void q(boolean node) {
        super.q(node);
        compoundKey = compositeKeyHash = T;
    }

    public boolean shouldRender(int changed, boolean execute) {
        return P(changed, execute);
    }

    @Override
    public LocalsMap currentLocals() {
        return m();
    }

    public void endGroup(boolean node) {
        q(node);
    }
}
