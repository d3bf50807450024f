// Stand-in for Compose's LaunchedEffect implementation: the effect runs in the composition's effect
// context from the moment it is remembered until its slot leaves the composition or is replaced.
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchedTask extends fw.Effect {
    public LaunchedTask(CoroutineContext context, Function2 effect) {
        super(null, BuildersKt.launch(CoroutineScopeKt.CoroutineScope(context), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                effect));
    }
}
