/*
 * Connects the app to the VPN service process and runs the service's work one step at a time. On
 * the app side, a ControlBinder built without a service forwards each call through its remote
 * binder. On the service side, onTransact unpacks the parcel, verifyCaller checks the caller, and
 * commands are wrapped and queued through ActionQueueLoop.offer into one channel that
 * ActionQueueLoop drains. State flows the other way: the service publishes into the holder's flow,
 * a StartupTask collects it, and sendState pushes it to listeners reached through one-way proxies.
 * Stop actions use the same queue, and each one removes its ForceStopRunnable from the main
 * handler once it completes.
 */
package unnamed

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Process
import android.util.Log
import com.pelvadex.android.vpn.SingBoxRuntimeState
import com.pelvadex.android.SiuApplication
import com.pelvadex.android.vpn.SiuVpnService
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/** The VPN runtime state of this process, which the service writes and its listeners receive. */
object SingBoxStateHolder {
    /**
     * A StateFlow keeps only the latest value and skips a value equal to the current one, so a
     * collector may miss quick intermediate states but always ends on the newest.
     */
    @JvmField
    val state = MutableStateFlow(SingBoxRuntimeState())

    @JvmStatic
    fun publish(newState: SingBoxRuntimeState) {
        state.value = newState
    }
}

class ConfigException(message: String, cause: Throwable) : Exception(message, cause)

class NativeCleanupException(message: String, cause: Throwable) : Exception(message, cause)

/** Runs the service's queued actions one at a time on [context], in the order they were queued. */
class ActionQueueLoop(private val holder: MultiTypeHolder, private val context: CoroutineContext) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The for loop suspends while the channel is empty and ends once it is closed and drained. The
     * next action is not received until withContext returns, so actions never overlap.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        for (action in holder.target as Channel<suspend () -> Unit>) {
            try {
                withContext(context) { action() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("V2RaySocks", "VPN action failed", e)
            }
        }
    }

    companion object {
        /** Queues the action; false when the queue is closed. */
        @JvmStatic
        fun offer(queue: MultiTypeHolder, action: suspend () -> Unit): Boolean {
            // trySend never suspends, so offer can be called from binder threads; queue.target
            // must be the same channel the loop reads.
            @Suppress("UNCHECKED_CAST")
            return !(queue.target as Channel<suspend () -> Unit>).trySend(action).isClosed
        }
    }
}

/**
 * Kind 13, the app's start: builds the manager of the binding to the :vpn process off the main
 * thread (it binds once the controller asks). Kind 14: forwards every runtime state of the service
 * to its registered listeners.
 */
class StartupTask(
    private val target: Any,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 13.toByte()) {
            (target as SiuApplication).tunnelHolder.get()
            return
        }
        // Any kind other than 13 treats target as the service. Collecting a StateFlow never
        // completes, so this task runs until its scope is cancelled, and lastSeenGeneration is
        // read anew at each emission.
        val service = target as SiuVpnService
        SingBoxStateHolder.state.collect { service.serviceHelper.sendState(it, service.lastSeenGeneration) }
    }
}

/**
 * Tears the core down: kind 0 when the service is destroyed, any other kind stops the service
 * too. The force stop is disarmed only once the teardown went through.
 */
class StopServiceAction(
    private val service: SiuVpnService,
    private val forceStop: Runnable,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>?,
    private val kind: Byte,
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (kind == 0.toByte()) {
            service.closeCore()
            service.releaseTunnel()
            // Listeners then get a default state stamped with the service's current generation.
            SingBoxStateHolder.publish(SingBoxRuntimeState(routeGeneration = service.generation))
        } else {
            service.stopVpn()
        }
        // If a step above throws, this line is skipped and the exception reaches ActionQueueLoop,
        // which logs it.
        service.mainHandler.removeCallbacks(forceStop)
    }
}

/** The VPN permission was revoked, or the core asked to stop: runs the stop action it carries. */
class RevokeAction(
    @Suppress("UNUSED_PARAMETER") service: SiuVpnService,
    private val stopAction: StopServiceAction,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>?,
    @Suppress("UNUSED_PARAMETER") kind: Byte,
) : suspend () -> Unit {
    override suspend fun invoke() = stopAction()
}

/** Runs when a queued stop has not finished within 10 seconds: stops the service, and ends a stuck :vpn process. */
class ForceStopRunnable(private val service: SiuVpnService, @Suppress("UNUSED_PARAMETER") kind: Byte) : Runnable {
    override fun run() {
        Log.w("V2RaySocks", "VPN stop did not finish in time, forcing it")
        service.stopSelf()
        service.killProcessIfVpn()
    }
}

/** The control interface of the VPN service (action com.pelvadex.android.vpn.CONTROL). */
interface IVpnControl : IInterface {
    fun registerCallback(listener: IProfileStateListener)

    fun unregisterCallback(listener: IProfileStateListener)

    /** Queues a command bundle (action, request and its arguments); the reply comes to the listeners. */
    fun command(bundle: Bundle)

    companion object {
        const val DESCRIPTOR = "com.pelvadex.android.vpn.IVpnControl"
    }
}

/** Where the service sends its hello, state chunks and command replies. */
interface IProfileStateListener : IInterface {
    fun onStateChanged(bundle: Bundle)

    companion object {
        const val DESCRIPTOR = "com.pelvadex.android.vpn.IProfileStateListener"

        /** The listener behind a binder: itself in this process, a one-way proxy across processes. */
        fun asInterface(binder: IBinder): IProfileStateListener =
            binder.queryLocalInterface(DESCRIPTOR) as? IProfileStateListener ?: object : IProfileStateListener {
                override fun asBinder() = binder

                override fun onStateChanged(bundle: Bundle) {
                    val data = Parcel.obtain()
                    try {
                        data.writeInterfaceToken(DESCRIPTOR)
                        data.writeBundle(bundle)
                        // FLAG_ONEWAY with a null reply makes the call return without waiting for
                        // the listener, and no error from the listener comes back.
                        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY)
                    } finally {
                        data.recycle()
                    }
                }
            }
    }
}

/**
 * The service side of [IVpnControl]; every call is refused unless it comes from this app's uid.
 * Built with no service, it is the app's proxy for a [binder] from the :vpn process.
 */
class ControlBinder(private val service: SiuVpnService?) : Binder(), IVpnControl {
    @JvmField
    var binder: IBinder? = null

    constructor() : this(null)

    init {
        if (service != null) attachInterface(this, IVpnControl.DESCRIPTOR)
    }

    override fun asBinder(): IBinder = binder ?: this

    override fun registerCallback(listener: IProfileStateListener) {
        // A proxy returns right after forwarding; only the service side, whose binder is null,
        // goes on to check the caller. A ControlBinder with neither a service nor a binder fails
        // at service!! below.
        if (transact(TRANSACTION_REGISTER) { writeStrongBinder(listener.asBinder()) }) return
        SiuVpnService.verifyCaller()
        val broadcaster = service!!.serviceHelper
        broadcaster.callbacks.register(listener)
        // Only the new listener gets the hello with session id and pid, and it gets it before the
        // current state is sent.
        listener.onStateChanged(Bundle().apply {
            putString("kind", "hello")
            putString("session", broadcaster.sessionId)
            putInt("pid", Process.myPid())
        })
        broadcaster.sendState(SingBoxStateHolder.state.value, service.lastSeenGeneration)
    }

    override fun unregisterCallback(listener: IProfileStateListener) {
        if (transact(TRANSACTION_UNREGISTER) { writeStrongBinder(listener.asBinder()) }) return
        SiuVpnService.verifyCaller()
        service!!.serviceHelper.callbacks.unregister(listener)
    }

    override fun command(bundle: Bundle) {
        if (transact(TRANSACTION_COMMAND) { writeBundle(bundle) }) return
        SiuVpnService.verifyCaller()
        // The command is only queued here, so the call returns before it runs; error throws
        // IllegalStateException once the queue is closed.
        if (!ActionQueueLoop.offer(SiuVpnService.actionQueue, VpnCommandContinuation(service!!, bundle, null, null))) {
            error("VPN action queue is closed")
        }
    }

    /** As a proxy, sends the call to the remote binder and gives true; as the service, gives false. */
    private fun transact(code: Int, write: Parcel.() -> Unit): Boolean {
        val remote = binder ?: return false
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(IVpnControl.DESCRIPTOR)
            data.write()
            // Flag 0 makes the call synchronous: the caller blocks until the service's onTransact
            // returns, and readException rethrows an exception the service wrote into the reply.
            remote.transact(code, data, reply, 0)
            reply.readException()
        } finally {
            reply.recycle()
            data.recycle()
        }
        return true
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code == INTERFACE_TRANSACTION) {
            reply?.writeString(IVpnControl.DESCRIPTOR)
            return true
        }
        // FIRST_CALL_TRANSACTION is 1, so codes 1 to 3 are handled here; the range test relies on
        // the three codes being consecutive.
        if (code !in TRANSACTION_REGISTER..TRANSACTION_COMMAND) {
            return super.onTransact(code, data, reply, flags)
        }
        data.enforceInterface(IVpnControl.DESCRIPTOR)
        // These calls land on the service-side instance, whose binder is null, so the same methods
        // run locally instead of forwarding again. A null bundle makes the !! throw
        // NullPointerException.
        when (code) {
            TRANSACTION_REGISTER -> registerCallback(IProfileStateListener.asInterface(data.readStrongBinder()))
            TRANSACTION_UNREGISTER -> unregisterCallback(IProfileStateListener.asInterface(data.readStrongBinder()))
            else -> command(data.readBundle(javaClass.classLoader)!!)
        }
        reply?.writeNoException()
        return true
    }

    companion object {
        const val TRANSACTION_REGISTER = IBinder.FIRST_CALL_TRANSACTION
        const val TRANSACTION_UNREGISTER = IBinder.FIRST_CALL_TRANSACTION + 1
        const val TRANSACTION_COMMAND = IBinder.FIRST_CALL_TRANSACTION + 2
    }
}
