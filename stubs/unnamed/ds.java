// Stand-in for Compose's LaunchedEffect: runs the block on the main thread while the composition
// holds it, again when its key changes.
package unnamed;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.util.Objects;

import kotlin.jvm.functions.Function2;

public final class ds {
    private ds() {
    }

    /** Kotlin's listOf. */
    public static java.util.List b0(Object[] items) {
        return java.util.Arrays.asList(items);
    }

    /** Kotlin's index overflow. */
    public static void s0() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static void o(fw composer, Function2 block, Object key) {
        Object effect = composer.M();
        if (effect == zv.a || !Objects.equals(((fw.Effect) effect).key, key)) {
            if (effect != zv.a) {
                ((fw.Effect) effect).job.cancel(null);
            }
            // Launches in GlobalScope on the immediate main dispatcher here; Compose uses the
            // composition's own coroutine context.
            composer.j0(new fw.Effect(key, BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain().getImmediate(),
                    CoroutineStart.DEFAULT, block)));
        }
    }
}
