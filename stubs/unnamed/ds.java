// Stand-in for Compose's LaunchedEffect: runs the block on the main thread while the composition
// holds it, again when its key changes.
package unnamed;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.util.Objects;

public final class ds {
    private ds() {
    }

    public static void o(fw composer, mm0 block, Object key) {
        Object effect = composer.M();
        if (effect == zv.a || !Objects.equals(((fw.Effect) effect).key, key)) {
            if (effect != zv.a) {
                ((fw.Effect) effect).job.cancel(null);
            }
            composer.j0(new fw.Effect(key, BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain().getImmediate(),
                    CoroutineStart.DEFAULT, block::c)));
        }
    }
}
