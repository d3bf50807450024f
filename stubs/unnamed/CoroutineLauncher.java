// Stand-in for kotlinx.coroutines' launch followed by invokeOnCompletion, under the name the
// decompiled code gives it.
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    public static Job launch(CoroutineScope scope, Function1<? super Throwable, Unit> onCompletion,
            Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block) {
        Job job = BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
        job.invokeOnCompletion(onCompletion);
        return job;
    }
}
