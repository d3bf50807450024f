/*
 * Runs one of several background jobs chosen by kind, and reads input and params differently for
 * each kind. The jobs forward events to a sink, run VpnCoreTask on the connection manager on the
 * main thread, time out a snackbar entry, settle an animation to 0, load a tag image, pass arg to
 * a forwarder, clear a view's composition-context tag once its recomposer's state passes
 * StateCheck, or collect a StateFlow forever. A kind paired with objects of the wrong types fails
 * with ClassCastException at its first cast.
 */
package unnamed

// The kinds of BackgroundWorkCoroutine.kt that wait for their screens.

import android.util.Log
import android.view.View
import com.pelvadex.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class BackgroundWorkCoroutine(val input: Any?, val params: Any?, val kind: Byte) {

    /**
     * Any kind above 6 collects the StateFlow and never returns normally.
     */
    suspend operator fun invoke(arg: Any?): Any? = when (kind.toInt()) {
        0 -> forwardEvents()
        1 -> {
            // Failures are only logged.
            try {
                prepareVpnSubscription()
            } catch (t: Throwable) {
                Log.w("V2RaySocks", "VPN subscription unavailable: ${t.message}")
            }
            Unit
        }
        2 -> dismissAfterTimeout()
        3 -> settleAnimation()
        4 -> loadTagImage()
        5 -> {
            (params as ValueForwarder).send(arg)
            Unit
        }
        6 -> awaitRecomposerShutdown()
        else -> collectState()
    }

    private suspend fun forwardEvents() {
        val source = input as EventSource
        FlowSubscriptions.consume(source.events, EventTask(params as EventSink, null, 1))
    }

    private suspend fun prepareVpnSubscription() {
        val core = (params as VpnController).connectionManager
        // Dispatchers.Main.immediate runs the task without re-dispatching when already on the main
        // thread. withContext suspends until the task finishes, so a failure reaches the catch in
        // kind 1.
        withContext(Dispatchers.Main.immediate, VpnCoreTask(core, null, 0))
    }

    private suspend fun dismissAfterTimeout() {
        // A null entry ends the job at once, with no delay.
        val entry = input as SnackbarEntry? ?: return
        val policy = params as TimeoutPolicy?
        val baseTimeout = when (EnumSupport.ordinalOf(entry.visuals.duration)) {
            0 -> 4000L
            1 -> 10000L
            2 -> Long.MAX_VALUE
            else -> throw NoWhenBranchMatchedException()
        }
        val timeout = if (policy != null) {
            // A non-null policy must be a SystemTimeoutPolicy, or the cast throws.
            val systemPolicy = policy as SystemTimeoutPolicy
            // Only finite durations that fit in an Int go to the manager. Long.MAX_VALUE means the
            // entry stays until acted on.
            if (baseTimeout < 2147483647L) {
                // Flags 3: the content has icons and text.
                val recommended = systemPolicy.manager.getRecommendedTimeoutMillis(baseTimeout.toInt(), 3)
                // The manager's Int.MAX_VALUE also means indefinite, so it maps to Long.MAX_VALUE
                // and the delay never ends.
                if (recommended != Int.MAX_VALUE) recommended.toLong() else Long.MAX_VALUE
            } else {
                baseTimeout
            }
        } else {
            baseTimeout
        }
        delay(timeout)
        val result = entry.result
        // Completes only if nothing else has completed the result, so an earlier action outcome is
        // kept.
        if (result.currentState() is IncompleteState) {
            result.complete(SnackbarOutcome.Dismissed)
        }
    }

    private suspend fun settleAnimation() {
        val animation = (input as AnimationHolder).animation as AnimatedValue
        animation.animateTo(0f, params as MotionSpec)
    }

    private suspend fun awaitRecomposerShutdown() {
        val recomposer = input as RecomposerHandle
        val view = params as View
        try {
            // first suspends until the flow emits a value StateCheck accepts; a StateFlow already
            // holding such a value returns at once.
            recomposer.stateFlow.first(StateCheck(2, null, 0))
        } finally {
            // The tag is cleared even on cancellation, but only while it still points at this
            // recomposer, so a newer context is kept.
            if (ViewCompositionTags.compositionContext(view) === recomposer) {
                view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
            }
        }
    }

    private suspend fun collectState(): Nothing {
        (input as StateFlow<*>).collect(StateCollector(params as StateReceiver, 8))
    }
}
