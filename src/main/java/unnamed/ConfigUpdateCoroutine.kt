package unnamed

import android.net.DnsResolver
import android.net.Network
import android.os.CancellationSignal
import io.nekohasekai.libbox.ExchangeContext
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspend block shared by several call sites; [stateId] selects which body runs. The bodies that
 * are not joined yet wait in ConfigUpdateCoroutine.2.kt.
 */
class ConfigUpdateCoroutine(
    /**
     * Used by states whose contextArg is captured when they are built (1, 2, 3, 7, 8, 10, 11).
     */
    val contextArg: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    /**
     * Fixed at construction, so a given instance always runs the same branch.
     */
    val stateId: Byte
) : suspend () -> Unit {

    override suspend fun invoke() {
        when (stateId.toInt()) {
            1 -> {
                val exchange = contextArg as ExchangeContext
                val network = firstArg as Network?
                val query = secondArg as ByteArray?
                val handler = thirdArg as DnsResponseHandler?
                // The continuation is created before the cancel action and the callback are
                // registered, so both get a live continuation to resume.
                suspendCancellableCoroutine { continuation ->
                    val signal = CancellationSignal()
                    // One flag shared by the cancel action and the callback, so both see the same
                    // cancellation state.
                    val cancelled = AtomicBoolean(false)
                    // Registered before rawQuery starts, so a cancel from the exchange can reach
                    // signal while the query is in flight.
                    exchange.onCancel(CancelQueryAction(signal, cancelled, continuation))
                    val resolver = DnsResolver.getInstance()
                    // A null network queries the default network.
                    resolver.rawQuery(
                        network, query!!, DnsResolver.FLAG_NO_RETRY, Dispatchers.IO.asExecutor(), signal,
                        RawQueryCallback(cancelled, exchange, continuation, handler)
                    )
                }
            }
            7 -> {
                // The VPN permission's result: contextArg checks the permission, firstArg is the
                // result, secondArg the pending flag and thirdArg holds the callback.
                val condition = contextArg as () -> Any?
                var outcome = true
                // If the condition is false and d is not -1, this waits 150 ms and checks once
                // more. Otherwise there is no wait, and outcome stays true even when the
                // condition was false.
                if (!(condition.invoke() as Boolean) && (firstArg as b3).d != -1) {
                    delay(150L)
                    outcome = condition.invoke() as Boolean
                }
                (secondArg as ig1).setValue(false)
                ((thirdArg as ig1).getValue() as (Any?) -> Any?).invoke(outcome)
            }
            8 -> {
                // A live mode change: the running VPN takes the mode with the node picked for it;
                // a failure puts the previous mode back.
                val viewModel = contextArg as ConnectionViewModel
                val state = viewModel.uiState.value
                val result = viewModel.vpnController.switchMode(firstArg as ProxyMode, secondArg as Node?, state.adBlockMode, state.privacyProtectionEnabled)
                result.exceptionOrNull()?.let { viewModel.restoreMode(thirdArg as ProxyMode, it) }
            }
        }
    }
}

/** Hands the resolver's answer, or its failure, to the core's exchange. */
class DnsResponseHandler {
    fun answer(exchange: ExchangeContext, answer: ByteArray) = exchange.rawSuccess(answer)

    fun error(exchange: ExchangeContext, error: DnsResolver.DnsException) {
        val cause = error.cause
        if (cause is android.system.ErrnoException) exchange.errnoCode(cause.errno) else exchange.errorCode(error.code)
    }
}

/** The exchange's cancel: cancels the query and ends the wait, unless the answer came first. */
class CancelQueryAction(
    private val signal: CancellationSignal,
    private val cancelled: AtomicBoolean,
    private val continuation: CancellableContinuation<Unit>,
) : io.nekohasekai.libbox.InterfaceCallback {
    override fun run() {
        if (cancelled.compareAndSet(false, true)) {
            signal.cancel()
            continuation.resume(Unit)
        }
    }
}

/** Passes the answer on through the handler and ends the wait, unless the exchange was cancelled first. */
class RawQueryCallback(
    private val cancelled: AtomicBoolean,
    private val exchange: ExchangeContext,
    private val continuation: CancellableContinuation<Unit>,
    private val handler: DnsResponseHandler?,
) : DnsResolver.Callback<ByteArray> {
    override fun onAnswer(answer: ByteArray, rcode: Int) {
        if (cancelled.compareAndSet(false, true)) {
            handler?.answer(exchange, answer)
            continuation.resume(Unit)
        }
    }

    override fun onError(error: DnsResolver.DnsException) {
        if (cancelled.compareAndSet(false, true)) {
            handler?.error(exchange, error)
            continuation.resume(Unit)
        }
    }
}
