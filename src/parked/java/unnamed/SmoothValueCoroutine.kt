/*
 * Moves a position holder by one animated scroll step. Each invoke makes a fresh instance that
 * keeps the ScrollSession, derives an axis value from duration, runs a ScrollAnimationJob in the
 * controller's context, and adds the resulting offset to the holder's starting value along the
 * state's orientation. Fields carry that starting value across the suspension.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class SmoothValueCoroutine(
    val state: StreamState,
    val target: PositionHolder,
    val duration: Long,
    completion: Continuation?,
) :
    SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val session = p1 as ScrollSession
        val cont = p2 as Continuation
        return (create(cont, session) as SmoothValueCoroutine).invokeSuspend(
            Unit,
        )
    }

    override fun create(completion: Continuation, value: Any?): Continuation {
        val cont = SmoothValueCoroutine(state, target, duration, completion)
        cont.input = value
        return cont
    }

    override fun invokeSuspend(value: Any?): Any? {
        val horizontal = Axis.Horizontal
        var result = value
        val pos: Long
        val holder: PositionHolder
        val owner: StreamState
        val reverser: StreamState
        // On resumption, the values stored before withContext are read back from fields.
        if (resumed) {
            if (!resumed) {
                Logger.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            pos = savedValue
            holder = sink!!
            owner = source!!
            reverser = input as StreamState
            ResultChecks.throwOnFailure(result)
        } else {
            ResultChecks.throwOnFailure(result)
            val session = input as ScrollSession
            owner = state
            val origin = ReverseScrollScope(owner, session)
            val controller = owner.controller
            holder = target
            pos = holder.value
            val dir = owner.orientation
            // the velocity component along the scroll axis, in the logic's direction
            val t = owner.reverseIfNeeded(
                if (dir == horizontal) PackedVec2.getX(duration) else PackedVec2.getY(duration),
            )
            // Stored before suspending; input now holds the state in place of the session.
            input = owner
            source = owner
            sink = holder
            savedValue = pos
            resumed = true
            val scrollJob = ScrollAnimationJob(t, controller, origin, null)
            // Yields the animation's numeric result, or the suspension marker, after which the
            // tail runs on resumption.
            result = withContext(controller.context, scrollJob, this)
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            reverser = owner
        }
        // The result is reversed like the input and added along the scroll axis only: on a
        // horizontal state, a result of 5 passes 5 as the X offset and 0 as Y.
        val d = reverser.reverseIfNeeded((result as Number).toFloat())
        val next = if (owner.orientation == horizontal) {
            PackedVec2.plus(pos, d, 0.0f, 2)
        } else {
            PackedVec2.plus(pos, 0.0f, d, 1)
        }
        holder.value = next
        return Unit
    }

    var savedValue = 0L
    var resumed = false
    var input: Any? = null
    var source: StreamState? = null
    var sink: PositionHolder? = null
}
