// Stand-in for Compose's ComposableLambda (androidx.compose.runtime.internal), which no reachable
// registry serves: a composable block with its key, run in a group of its own.
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public class ComposableLambda implements lu, Function3 {
    public final int key;
    public final Object block;

    /**
     * tracked is ignored, unlike Compose's ComposableLambdaImpl, which then records a recompose
     * scope.
     */
    public ComposableLambda(int key, boolean tracked, Object block) {
        this.key = key;
        this.block = block;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        fw c = (fw) composer;
        c.Y(key);
        Object result = ((Function2) block).invoke(composer, changed);
        c.q(false);
        return result;
    }

    @Override
    public Object invoke(Object first, Object composer, Object changed) {
        fw c = (fw) composer;
        c.Y(key);
        Object result = ((Function3) block).invoke(first, composer, changed);
        c.q(false);
        return result;
    }
}
