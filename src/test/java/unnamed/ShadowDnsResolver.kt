/*
 * Handles DnsResolver.rawQuery under Robolectric by building an answer from the query bytes: it
 * reads the question name, looks it up in the shared hosts map, and returns either one A record or
 * a name error. The answer goes through the given executor, so the callback arrives the way the
 * resolver's asynchronous API delivers it.
 */
package unnamed

import android.net.DnsResolver
import android.net.Network
import android.os.CancellationSignal
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's DNS resolver for tests, which Robolectric lacks: answers raw A queries from [hosts]
 * and refuses other names with NXDOMAIN.
 */
@Implements(DnsResolver::class)
class ShadowDnsResolver {
    @Implementation
    fun rawQuery(
        network: Network?,
        query: ByteArray,
        flags: Int,
        executor: Executor,
        cancellationSignal: CancellationSignal?,
        callback: DnsResolver.Callback<in ByteArray>,
    ) {
        // Skips the 12-byte DNS header to the question name, read as length-prefixed labels up to
        // a zero byte.
        val buffer = ByteBuffer.wrap(query).position(12) as ByteBuffer
        val labels = mutableListOf<String>()
        while (true) {
            val length = buffer.get().toInt()
            if (length == 0) break
            labels += String(ByteArray(length).also { buffer.get(it) })
        }
        // The question ends after its type and class, two bytes each; the answer starts with the
        // header and question as sent.
        val questionEnd = buffer.position() + 4
        // Looked up by the dotted name; values must be 4-byte addresses, the record length written
        // below.
        val address = hosts[labels.joinToString(".")]
        val answer = ByteBuffer.allocate(questionEnd + 16)
        answer.put(query, 0, questionEnd)
        // Sets the flags bytes; the low four bits of byte 3 carry the response code, 3 for a name
        // error and 0 for success.
        answer.put(2, 0x81.toByte()).put(3, if (address == null) 0x83.toByte() else 0x80.toByte())
        // The answer count at offset 6 is one when the name was found, none otherwise.
        answer.putShort(6, if (address == null) 0 else 1)
        if (address != null) {
            answer.position(questionEnd)
            // The record's name is a compression pointer to offset 12, the question name, followed
            // by type A, class IN, a 60-second TTL, length 4 and the address.
            answer.putShort(0xc00c.toShort()).putShort(1).putShort(1).putInt(60).putShort(4).put(address)
        }
        // Trims to what was written, so a name error returns only header and question; the code
        // passed matches the one in the header.
        executor.execute { callback.onAnswer(answer.array().copyOf(answer.position().coerceAtLeast(questionEnd)), if (address == null) 3 else 0) }
    }

    companion object {
        /**
         * Shared by every query in the process; entries added by a test stay until removed.
         */
        val hosts = mutableMapOf<String, ByteArray>()
    }
}
