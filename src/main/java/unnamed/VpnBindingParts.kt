/*
 * Carries state between the VPN service and the app over a binder. VpnCallback is a hand-written
 * Binder for the state listener: it reads the Bundle from the first transaction and hands it to a
 * coroutine on the manager's scope. VpnDeathRecipient reports the process's death the same way.
 * Both tag their work with the binding generation, and ConnectionState holds the session,
 * sequences and chunk slots that state messages are assembled into.
 */
package unnamed

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import com.pelvadex.android.vpn.SingBoxRuntimeState
import kotlinx.coroutines.launch

/** The service's answer to one command: its error, whether it ran the fallback, and its state then. */
data class ReplyResult(
    val request: Long,
    val errorMessage: String?,
    val usingFallback: Boolean,
    val rejected: Boolean,
    val runtimeState: SingBoxRuntimeState,
)

/** Where the state chunks of the current session are put together. */
class ConnectionState {
    @JvmField var session: String = ""
    /**
     * Both sequences start at -1, below any real sequence number.
     */
    @JvmField var completedSequence: Long = -1L
    @JvmField var pendingSequence: Long = -1L
    @JvmField var chunks: Array<String?> = emptyArray()
}

/**
 * The app's state listener for one binding: each bundle from the service is handled on the
 * manager's main scope, tagged with the binding's [generation].
 */
class VpnCallback(private val generation: Long, private val manager: VpnConnectionManager) :
    Binder(), IProfileStateListener {
    init {
        // Registering the descriptor lets queryLocalInterface return this object to callers in the
        // same process.
        attachInterface(this, IProfileStateListener.DESCRIPTOR)
    }

    override fun asBinder(): IBinder = this

    override fun onStateChanged(bundle: Bundle) {
        manager.scope.launch { SingBoxStateHandler(generation, manager, bundle, null, 2.toByte()).invokeSuspend(Unit) }
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Other codes go to Binder's default handling; the descriptor is checked before the Bundle
        // is read with this class's loader.
        if (code != FIRST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(IProfileStateListener.DESCRIPTOR)
        onStateChanged(data.readBundle(javaClass.classLoader)!!)
        return true
    }
}

/** Reports the death of the :vpn process to the manager, on its main scope. */
class VpnDeathRecipient(private val generation: Long, private val manager: VpnConnectionManager) :
    IBinder.DeathRecipient {
    override fun binderDied() {
        manager.scope.launch { VpnConnectionManager.onConnectionLost(generation, manager) }
    }
}
