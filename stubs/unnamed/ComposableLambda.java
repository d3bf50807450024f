// Stand-in for Compose's ComposableLambda (androidx.compose.runtime.internal), which no reachable
// registry serves: a composable block with its key, run in a group of its own.
package unnamed;

public class ComposableLambda implements lu, nm0 {
    public final int key;
    public final Object block;

    public ComposableLambda(int key, boolean tracked, Object block) {
        this.key = key;
        this.block = block;
    }

    @Override
    public Object c(Object composer, Object changed) {
        fw c = (fw) composer;
        c.Y(key);
        Object result = block instanceof mm0 ? ((mm0) block).c(composer, changed)
                : ((kotlin.jvm.functions.Function2) block).invoke(composer, changed);
        c.q(false);
        return result;
    }

    @Override
    public Object b(Object first, Object composer, Object changed) {
        fw c = (fw) composer;
        c.Y(key);
        Object result = ((nm0) block).b(first, composer, changed);
        c.q(false);
        return result;
    }
}
