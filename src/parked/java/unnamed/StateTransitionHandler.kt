/*
 * Acts as one FlowCollector whose emit behaviour depends on a stage byte. The three untyped fields
 * are cast to different types per stage. The first constructor always picks stage 4. Stage 0
 * restarts a launched job per value. Stage 1 stores a combined Boolean. Stage 2 forwards values
 * once a predicate fails. Stage 3 reacts to back-gesture events. Stage 4 passes everything to
 * sx2.k0.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

internal class StateTransitionHandler : FlowCollector<Any?> {
    /**
     * Selects the emit branch; values other than 0 to 3 take the fallback branch.
     */
    private val stage: Byte
    private val holder: Any?
    private val flow: Any?
    private val collectorRef: Any?

    constructor(collector: FlowCollector<Any?>, holder: CoroutineContext) {
        this.stage = 4
        this.holder = holder
        // The flow value is read once here, when the object is built, not on each emit.
        this.flow = RuntimeCache.readLatest(holder)
        this.collectorRef = FlowReader(collector, null, 5)
    }

    constructor(collector: Any?, block: Any?, flow: Any?, stage: Byte) {
        this.stage = stage
        this.holder = collector
        this.flow = block
        this.collectorRef = flow
    }

    override suspend fun emit(value: Any?) {
        when (stage.toInt()) {
            0 -> {
                // Cancels and joins the previous job before launching a new one for this value.
                val collector = holder as LongHolder
                val previous = collector.value as Job?
                if (previous != null) {
                    previous.cancel(ValueHolder())
                    // Joining waits until the cancelled job has finished, so the old job and the
                    // new one never run side by side.
                    previous.join()
                }
                val scope = flow as CoroutineScope
                // The new job is kept in the holder so that the next emit can cancel it.
                collector.value =
                    CoroutineLauncher.launch(
                        scope,
                        null,
                        ConnectAction(collectorRef as Function2<*, *, *>, value, scope, null, 1),
                        1,
                    )
                return
            }

            1 -> {
                val fv = flow as FloatAnimationValue
                val result = holder as BooleanCell
                // Stores true only if the value is true and the cell's function, given the current
                // and target values, also returns true. A false value skips the function call.
                result.setValue(
                    (value as Boolean) &&
                        ((collectorRef as MutableCell<Function2<Any?, Any?, Any?>>).getValue()
                            .invoke(fv.stateHolder.currentValue(), fv.targetValue.getValue()) as Boolean),
                )
                return
            }

            2 -> {
                // Drops values while the predicate holds, then forwards every value.
                val sink = holder as CoroutineSink2
                if (sink.flag) {
                    (flow as FlowCollector<Any?>).emit(value)
                    return
                }
                val keep = (collectorRef as SuspendPredicate).test(value)
                // Once the predicate returns false the flag stays set, so the predicate is never
                // called again for later values.
                if (!(keep as Boolean)) {
                    sink.flag = true
                    (flow as FlowCollector<Any?>).emit(value)
                }
                return
            }

            3 -> {
                val event = value as BackGestureEvent
                val backStack = holder as MutableCell<List<*>>
                // With one entry or none in the back stack, the event is ignored and neither cell
                // changes.
                if (backStack.getValue().size > 1) {
                    (flow as MutableCell<Boolean>).setValue(true)
                    (collectorRef as FloatValue).setFloat(event.progress)
                }
                return
            }

            else -> {
                sx2.k0(holder as CoroutineContext, value, flow, collectorRef as FlowReader)
                return
            }
        }
    }
}
