// Stand-in for kotlinx.coroutines' launch with a completion handler, under the name part of the
// decompiled code gives it.
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class SharedUtils {
    private SharedUtils() {
    }

    public static Job launchWithCompletion(CoroutineScope scope, Function1<? super Throwable, Unit> onCompletion,
            Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block) {
        return CoroutineLauncher.launch(scope, onCompletion, block);
    }

    /** The same for a block that takes no scope. */
    public static Job launchWithCompletion(CoroutineScope scope, Function1<? super Throwable, Unit> onCompletion,
            Function1<? super Continuation<? super Unit>, ?> block) {
        return CoroutineLauncher.launch(scope, onCompletion, (launched, continuation) -> block.invoke(continuation));
    }
}
