/*
 * Wraps a service's binder for tests so it behaves as one from another process: calls pass through
 * to the target while it is alive, and kill marks it dead and notifies every linked death
 * recipient. The alive flag is volatile, so a kill on one thread is seen by transactions on
 * another.
 */
package unnamed

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.ResultReceiver
import android.os.ShellCallback
import java.io.FileDescriptor

/**
 * What Android hands a client in another process: a proxy that forwards each call to the service's
 * binder, offers no local interface, and dies with the service's process.
 */
class RemoteBinder(private val target: IBinder) : IBinder {
    @Volatile
    private var alive = true
    private val recipients = mutableListOf<IBinder.DeathRecipient>()

    override fun getInterfaceDescriptor(): String? = target.interfaceDescriptor

    /**
     * Ping and liveness answer from the flag alone, not from the target.
     */
    override fun pingBinder() = alive

    override fun isBinderAlive() = alive

    /**
     * null makes a client's generated asInterface wrap this binder in a proxy that goes through
     * transact instead of using the service object directly.
     */
    override fun queryLocalInterface(descriptor: String): IInterface? = null

    override fun dump(fd: FileDescriptor, args: Array<out String>?) {}

    override fun dumpAsync(fd: FileDescriptor, args: Array<out String>?) {}

    override fun shellCommand(
        input: FileDescriptor?, output: FileDescriptor?, error: FileDescriptor?, args: Array<out String>,
        callback: ShellCallback?, result: ResultReceiver,
    ) {}

    override fun transact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // After kill every call throws IllegalStateException instead of reaching the service.
        check(alive) { "the service's process is gone" }
        return target.transact(code, data, reply, flags)
    }

    override fun linkToDeath(recipient: IBinder.DeathRecipient, flags: Int) {
        // Flags are ignored, and a recipient linked twice is called twice.
        recipients += recipient
    }

    /**
     * Removes one entry and returns whether the recipient was linked.
     */
    override fun unlinkToDeath(recipient: IBinder.DeathRecipient, flags: Int) = recipients.remove(recipient)

    /** The service's process dies: the binder stops answering and the death is reported. */
    fun kill() {
        alive = false
        // Recipients are called synchronously on the caller's thread, in link order.
        recipients.forEach { it.binderDied() }
    }
}
