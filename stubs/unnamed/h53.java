// Stand-in for Compose's collectAsState: a state that follows the flow while the composition holds
// it, collected on the main thread.
package unnamed;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class h53 {
    private h53() {
    }

    public static ig1 a(StateFlow<?> flow, fw composer) {
        ig1 state = (ig1) composer.remember(() -> new ig1(flow.getValue()));
        Object effect = composer.M();
        if (effect == zv.a || ((fw.Effect) effect).key != flow) {
            if (effect != zv.a) {
                ((fw.Effect) effect).job.cancel(null);
            }
            FlowCollector<Object> collector = (value, continuation) -> {
                state.setValue(value);
                return kotlin.Unit.INSTANCE;
            };
            // Collects in GlobalScope on the immediate main dispatcher, not the composition's
            // coroutine context as in Compose.
            composer.j0(new fw.Effect(flow, BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain().getImmediate(),
                    CoroutineStart.DEFAULT, (scope, continuation) -> flow.collect(collector, continuation))));
        }
        return state;
    }
}
