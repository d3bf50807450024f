/*
 * Packs several small suspend bodies into one class and picks one by stateId, driving each through
 * um2's o and q methods. invoke builds a fresh instance with o and starts it by calling q with
 * Unit. o copies the captured arguments over and, for some states, stores the incoming value in
 * contextArg. q runs the chosen body up to its first suspending call, sets started, and returns
 * COROUTINE_SUSPENDED if that call suspends; the later resume re-enters q and finishes the body
 * from the started branch. firstArg and contextArg also hold locals that must outlive that
 * suspension, so each body writes them before it sets started.
 */
package unnamed

import android.graphics.Rect
import android.net.DnsResolver
import android.net.Network
import android.os.CancellationSignal
import android.view.ScrollCaptureSession
import com.pelvadex.android.R
import io.nekohasekai.libbox.ExchangeContext
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer

/**
 * Suspend block shared by several call sites; [stateId] selects which body runs.
 */
class ConfigUpdateCoroutine : um2, (Any?, Any?) -> Any? {

    /**
     * Set to true just before the first suspending call, so a later q call treats result as the
     * resumed value instead of starting the body again.
     */
    var started: Boolean = false
    /**
     * Fixed at construction, and o copies it to every new instance, so a given instance always
     * runs the same branch of q.
     */
    val stateId: Byte
    /**
     * secondArg and thirdArg are captured once and never reassigned. Each state casts them to its
     * own types, so arguments of the wrong type fail at the cast when q runs.
     */
    val secondArg: Any?
    val thirdArg: Any?
    var firstArg: Any? = null
    /**
     * For states 0, 4, 5 and 12 this receives the value passed to o. States 4, 6, 9 and 13 also
     * overwrite it to keep a local alive across the suspension.
     */
    var contextArg: Any? = null

    /**
     * Used by states whose contextArg is captured when they are built (1, 2, 3, 7, 8, 10, 11); o
     * passes it on unchanged.
     */
    constructor(
        contextArg: Any?,
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        completion: d00?,
        stateId: Byte
    ) : super(2, completion) {
        this.stateId = stateId
        this.contextArg = contextArg
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * contextArg stays null here until o or the body assigns it.
     */
    constructor(
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        completion: d00?,
        stateId: Byte
    ) : super(2, completion) {
        this.stateId = stateId
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * Only state 4 uses this. firstArg and contextArg start null and are filled by o and by the
     * loop before it suspends.
     */
    constructor(holder: e22?, node: p90?, completion: d00?) : super(2, completion) {
        // stateId is fixed at 4, so o's state-4 branch can rebuild an instance from the holder and
        // node alone.
        stateId = 4
        secondArg = holder
        thirdArg = node
    }

    /**
     * p1 is the input value and p2 the completion. A fresh instance runs each call, so started
     * never carries over between invocations. State 0 reports COROUTINE_SUSPENDED to the caller
     * whatever q returns.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        // Both paths call o first, so the receiver's own started flag stays false and the receiver
        // can serve later invocations.
        when (stateId.toInt()) {
            0 -> {
                (o(p2 as d00?, p1) as ConfigUpdateCoroutine).q(unit)
                return b20.COROUTINE_SUSPENDED
            }
            else -> return (o(p2 as d00?, p1) as ConfigUpdateCoroutine).q(unit)
        }
    }

    /**
     * Copies the captured arguments into a new instance with the same stateId. value is kept only
     * by states 0, 4, 5 and 12; the rest ignore it.
     */
    override fun o(completion: d00?, value: Any?): d00 {
        // Read once into locals. Every branch passes the same references on, so the new instance
        // shares the captured objects rather than copying them.
        val thirdArg = this.thirdArg
        val secondArg = this.secondArg
        when (stateId.toInt()) {
            0 -> {
                // Uses the five-argument constructor and then sets contextArg from value, so the
                // receiver's contextArg is not carried over. States 5 and 12 do the same.
                val next = ConfigUpdateCoroutine(firstArg, secondArg, thirdArg, completion, 0.toByte())
                next.contextArg = value
                return next
            }
            1 -> return ConfigUpdateCoroutine(contextArg, firstArg, secondArg, thirdArg, completion, 1.toByte())
            2 -> return ConfigUpdateCoroutine(contextArg, firstArg, secondArg, thirdArg, completion, 2.toByte())
            3 -> return ConfigUpdateCoroutine(contextArg, firstArg, secondArg, thirdArg, completion, 3.toByte())
            4 -> {
                // firstArg is left null here because the state-4 loop fills it just before each
                // suspension.
                val next = ConfigUpdateCoroutine(secondArg as e22?, thirdArg as p90?, completion)
                next.contextArg = value
                return next
            }
            5 -> {
                val next = ConfigUpdateCoroutine(firstArg, secondArg, thirdArg, completion, 5.toByte())
                next.contextArg = value
                return next
            }
            // States 6, 9 and 13 ignore both value and the old contextArg, because their bodies
            // assign contextArg themselves before suspending.
            6 -> return ConfigUpdateCoroutine(firstArg, secondArg, thirdArg, completion, 6.toByte())
            7 -> return ConfigUpdateCoroutine(contextArg, firstArg, secondArg, thirdArg, completion, 7.toByte())
            8 -> return ConfigUpdateCoroutine(contextArg, firstArg, secondArg, thirdArg, completion, 8.toByte())
            9 -> return ConfigUpdateCoroutine(firstArg, secondArg, thirdArg, completion, 9.toByte())
            10 -> return ConfigUpdateCoroutine(contextArg, firstArg, secondArg, thirdArg, completion, 10.toByte())
            11 -> return ConfigUpdateCoroutine(contextArg, firstArg, secondArg, thirdArg, completion, 11.toByte())
            12 -> {
                val next = ConfigUpdateCoroutine(firstArg, secondArg, thirdArg, completion, 12.toByte())
                next.contextArg = value
                return next
            }
            else -> return ConfigUpdateCoroutine(firstArg, secondArg, thirdArg, completion, 13.toByte())
        }
    }

    /**
     * Every branch follows one pattern. On the first call it runs up to a suspending call, setting
     * started first. If that call returns COROUTINE_SUSPENDED, q returns it, and the later resume
     * re-enters with started true and the value in result.
     */
    override fun q(result: Any?): Any? {
        // Returned on normal completion; some branches replace it with COROUTINE_SUSPENDED or
        // null.
        var done: Any? = Unit
        val suspended = b20.COROUTINE_SUSPENDED
        when (stateId.toInt()) {
            0 -> {
                val started = this.started
                if (started) {
                    if (!started) {
                        pm.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    hl0.P(result)
                } else {
                    hl0.P(result)
                    val scope = contextArg as w9?
                    val block = y8(scope, firstArg as (Any?) -> Any??, secondArg as a9?, thirdArg as k51?, null, 0.toByte())
                    // Set before sb1.A, so a resume after suspension takes the started branch and
                    // does not build y8 a second time.
                    this.started = true
                    if (sb1.A(block, this) === suspended) {
                        return suspended
                    }
                }
                // Reached after sb1.A finishes, whether at once or on resume. Its result is never
                // returned, and q returns null on both paths.
                pm.d()
                return null
            }
            2 -> {
                val target = contextArg
                // contextArg holds the target captured at construction, because state 2 uses the
                // six-argument constructor.
                val anchors = firstArg as kc
                val started = this.started
                if (started) {
                    if (!started) {
                        pm.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    hl0.P(result)
                } else {
                    hl0.P(result)
                    // Returns without calling kc.a or the callback when target already matches the
                    // current anchors value.
                    if (target == anchors.e.getValue()) {
                        return done
                    }
                    val specState: ik2 = secondArg as ig1
                    mc.a
                    // spec may be null and is passed to kc.a as it is.
                    val spec = specState.getValue() as ld?
                    this.started = true
                    // started is set on the line before, so a resume goes straight to the callback
                    // step and does not compare against the anchors again.
                    if (kc.a(anchors, target, spec, this, 12) === suspended) {
                        return suspended
                    }
                }
                // Read after kc.a returns, so the callback current at that moment is the one used;
                // a null callback is skipped.
                val callbackState: ik2 = thirdArg as ig1
                mc.a
                val callback = callbackState.getValue() as (Any?) -> Any??
                callback?.e(anchors.d())
                return done
            }
            3 -> {
                val started = this.started
                val area: Any?
                if (started) {
                    if (!started) {
                        pm.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    hl0.P(result)
                    area = result
                } else {
                    hl0.P(result)
                    // contextArg is the qv captured at construction, not a value from o.
                    val capture = contextArg as qv
                    val session = firstArg as ScrollCaptureSession?
                    val rect = secondArg as Rect
                    // Carries the Rect edges over unchanged, e.g. Rect(0, 10, 100, 200) gives
                    // ay0(0, 10, 100, 200).
                    val bounds = ay0(rect.left, rect.top, rect.right, rect.bottom)
                    this.started = true
                    // area takes the immediate result here, or result on the resumed path, so the
                    // step below handles both alike.
                    area = capture.a(session, bounds, this)
                    if (area === suspended) {
                        return suspended
                    }
                }
                // A null area is still passed through el0.N and handed to the consumer.
                val captured = area as ay0?
                (thirdArg as Consumer<Any?>).accept(el0.N(captured))
                return done
            }
            4 -> {
                // holder is secondArg, the same e22 that is saved in firstArg before suspending.
                // The resumed write to ref.d is therefore what the loop reads as holder.d.
                val holder = secondArg as e22
                val started = this.started
                val onEvent: (Any?) -> Any?
                if (started) {
                    if (!started) {
                        pm.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Restores the locals saved before suspending, then stores the received
                    // element as the current one.
                    val ref = firstArg as e22
                    onEvent = contextArg as (Any?) -> Any?
                    hl0.P(result)
                    ref.d = result as c90?
                } else {
                    hl0.P(result)
                    onEvent = contextArg as (Any?) -> Any?
                }
                while (true) {
                    // Example: if holder.d is a z80, onEvent receives it and the next element from
                    // x replaces it. A later b90 ends the loop, and q returns Unit.
                    val event = holder.d
                    // The loop ends on a b90 or y80 element. z80 elements go to onEvent, and any
                    // other element is skipped.
                    if (event is b90 || event is y80) {
                        break
                    }
                    val delta: z80? = if (event is z80) event else null
                    if (delta != null) {
                        onEvent.e(delta)
                    }
                    // x is read again on each pass. When it is null, the current element becomes
                    // null without suspending.
                    val channel = (thirdArg as p90).x
                    val next: c90?
                    if (channel != null) {
                        // Saved before the suspending t() call so the resumed path can rebuild
                        // onEvent and holder.
                        contextArg = onEvent
                        firstArg = holder
                        this.started = true
                        // t either returns the next element now or returns COROUTINE_SUSPENDED. In
                        // the second case the element arrives later through result and the resumed
                        // branch stores it.
                        val received = channel.t(this)
                        if (received === suspended) {
                            // done carries COROUTINE_SUSPENDED out to the caller. The loop
                            // continues only when q is entered again.
                            done = suspended
                            break
                        }
                        next = received as c90?
                    } else {
                        // The next pass then starts with null, which matches none of the three
                        // element types, and reads x again.
                        next = null
                    }
                    holder.d = next
                }
                return done
            }
            5 -> {
                // flow is secondArg. Ordinal 0 passes it to upstream.a, and ordinal 2 writes into
                // it.
                val flow = secondArg as lk2
                val started = this.started
                // Only ordinal 0 can suspend, so only that path leads back here, and a resumed
                // call returns Unit.
                if (started) {
                    if (started) {
                        hl0.P(result)
                        return done
                    }
                    pm.q("call to 'resume' before 'invoke' with coroutine")
                } else {
                    hl0.P(result)
                    // Only ordinals 0 to 2 are handled; any other value falls through to pm.l().
                    val ordinal = (contextArg as sd2).ordinal
                    if (ordinal == 0) {
                        val upstream = firstArg as jh0
                        this.started = true
                        // Only whether upstream.a suspended is kept; its other return values are
                        // dropped.
                        if (upstream.a(flow, this) === suspended) {
                            done = suspended
                        }
                        return done
                    }
                    // Ordinal 1 does nothing and returns Unit at once.
                    if (ordinal == 1) {
                        return done
                    }
                    // Resets flow to thirdArg. A thirdArg identical to sx2.l throws
                    // UnsupportedOperationException before flow.k runs.
                    if (ordinal == 2) {
                        val initial: Any? = thirdArg as Float?
                        if (initial === sx2.l) {
                            throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                        }
                        flow.k(null, initial)
                        return done
                    }
                    pm.l()
                }
                // Reached only after pm.q or pm.l has been called, and those paths return null.
                return null
            }
            6 -> {
                val started = this.started
                val viewModel: ProfilesViewModel
                if (started) {
                    if (!started) {
                        pm.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    viewModel = contextArg as ProfilesViewModel
                    hl0.P(result)
                } else {
                    hl0.P(result)
                    // A null name returns without loading or touching the state.
                    val name = firstArg as String? ?: return done
                    val store = secondArg as ProfileStore
                    // viewModel comes from thirdArg. contextArg is still null at this point
                    // because the five-argument constructor leaves it unset.
                    viewModel = thirdArg as ProfilesViewModel
                    // Kept in contextArg so the resumed path can reach the view model.
                    contextArg = viewModel
                    this.started = true
                    if (store.load(name, this) === suspended) {
                        return suspended
                    }
                }
                // Runs after load completes, whether or not it suspended; the result of load is
                // not used.
                val state = viewModel.state
                // The copy starts from the current value read just before. A null current value is
                // passed to copyDefault as it is.
                state.k(
                    null,
                    ProfilesUiState.copyDefault(
                        state.getValue() as ProfilesUiState?, null, null, null, 0, 0.0, 0, 0, 0.0, null, null, null,
                        null, null, null, null, null, null, null, null, null, null, false, false, null, 0, false,
                        false, null, null, 268435455
                    )
                )
                return done
            }
            9 -> {
                val started = this.started
                val progress: a22
                if (started) {
                    if (!started) {
                        pm.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    progress = contextArg as a22
                    hl0.P(result)
                } else {
                    hl0.P(result)
                    // When pw1.a is false, nothing runs and no progress check is made.
                    if (!(firstArg as pw1).a) {
                        return done
                    }
                    // A new a22 is built on each run that is not a resume, so the check at the end
                    // always concerns this run's progress.
                    progress = a22()
                    val onBack = secondArg as (Any?, Any?) -> Any?
                    val channel = (thirdArg as my0).f as wm?
                    val events = lp(channel, true)
                    val collector = fn1(progress, null)
                    // collector is built around progress and joined to events by sh0. onBack sees
                    // only the joined flow, never progress itself.
                    val flow = sh0(events, collector)
                    // Stored before suspending so the resumed path can check it.
                    contextArg = progress
                    this.started = true
                    // onBack receives the flow and this instance. Only a COROUTINE_SUSPENDED
                    // result makes q wait; any other return value is dropped.
                    if (onBack.invoke(flow, this) === suspended) {
                        return suspended
                    }
                }
                // onBack must have set progress.d while running the flow. Otherwise pm.q gets the
                // "must collect" message and q returns null.
                if (progress.d) {
                    return done
                }
                pm.q("You must collect the progress flow")
                return null
            }
            10 -> {
                val started = this.started
                if (started) {
                    if (started) {
                        hl0.P(result)
                    } else {
                        pm.q("call to 'resume' before 'invoke' with coroutine")
                        done = null
                    }
                } else {
                    hl0.P(result)
                    // The mutex belongs to the ProfilesViewModel captured in contextArg at
                    // construction.
                    val mutex = (contextArg as ProfilesViewModel).mutex
                    val task = GuardedTask(
                        firstArg as ProfileStore?, secondArg as String?, thirdArg as ig1?, null, 5.toByte()
                    )
                    this.started = true
                    // The task runs under that mutex with this instance as its continuation. On
                    // resume only hl0.P sees result, and q returns Unit.
                    if (r53.a(mutex, task, this) === suspended) {
                        done = suspended
                    }
                }
                // done is Unit, COROUTINE_SUSPENDED or null, depending on the path taken above.
                return done
            }
            11 -> {
                val started = this.started
                if (started) {
                    if (started) {
                        hl0.P(result)
                    } else {
                        pm.q("call to 'resume' before 'invoke' with coroutine")
                        done = null
                    }
                } else {
                    hl0.P(result)
                    // Same shape as state 10, but with the EditorViewModel mutex, a Function2 argument
                    // and GuardedTask variant 6 instead of 5.
                    val mutex = (contextArg as EditorViewModel).mutex
                    val task = GuardedTask(
                        firstArg as EditorStore?, secondArg as String?, thirdArg as (Any?, Any?) -> Any??, null, 6.toByte()
                    )
                    this.started = true
                    // The resume behaves as in state 10: result goes only to hl0.P, and q returns
                    // Unit.
                    if (r53.a(mutex, task, this) === suspended) {
                        done = suspended
                    }
                }
                return done
            }
            12 -> {
                val started = this.started
                if (started) {
                    if (started) {
                        hl0.P(result)
                    } else {
                        pm.q("call to 'resume' before 'invoke' with coroutine")
                        done = null
                    }
                } else {
                    hl0.P(result)
                    // scope is the value handed to o, since state 12 stores that value in
                    // contextArg.
                    val scope = contextArg as a20?
                    s70.a
                    // The lc block runs through v01.I with ka1.a.i as its dispatcher argument.
                    val dispatcher = ka1.a.i
                    // scope becomes lc's third constructor argument, after the two captured
                    // values.
                    val block = lc(firstArg as f61?, secondArg as w51?, scope, thirdArg as oh0?, null, 1.toByte())
                    this.started = true
                    if (v01.I(dispatcher, block, this) === suspended) {
                        done = suspended
                    }
                }
                // As in states 10 and 11, a resumed call returns Unit and result is used only by
                // hl0.P.
                return done
            }
            else -> {
                val started = this.started
                val key: String?
                val value: Any?
                if (started) {
                    if (!started) {
                        pm.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    key = contextArg as String?
                    hl0.P(result)
                    value = result
                } else {
                    hl0.P(result)
                    // key is read before the call so it can be paired with the value however
                    // resolve finishes.
                    key = firstArg as String?
                    val resolver = secondArg as PathResolver
                    // String?.plus renders a null prefix or key as the text "null". For example,
                    // thirdArg "cfg/" and key "dns" give "cfg/dns".
                    val path = (thirdArg as String?) + key
                    // Saved so the resumed path can pair the key with the resolved value.
                    contextArg = key
                    this.started = true
                    // resolve gets this instance as continuation. If it suspends, the resumed
                    // branch takes the value from result and the key from contextArg.
                    value = resolver.resolve(path, this)
                    if (value === suspended) {
                        return suspended
                    }
                }
                // Returns the key and value together in kr1; a null value is kept as is.
                return kr1(key, value)
            }
        }
    }
}
