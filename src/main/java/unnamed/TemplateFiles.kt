/*
 * Checks rule templates and writes them to disk. TemplateValidator decides whether a JSON template
 * can route. AtomicFileWriter replaces a file through a temporary file beside it and a rename.
 * CacheEntry and FileStamp describe template sets and file versions for the code that caches them.
 */
package unnamed

import android.util.Log
import java.io.File
import java.io.IOException
import java.util.UUID
import org.json.JSONObject

/** A template set on disk: its directory, where it came from, when it was activated, and whether it is the legacy flat layout. */
data class CacheEntry(
    @JvmField val file: File,
    @JvmField val sourceUrl: String?,
    @JvmField val activatedAtMs: Long,
    @JvmField val fallback: Boolean,
)

object TemplateValidator {
    /**
     * A template can route on Android when it is a JSON object with a tun inbound, an outbound
     * list and a route section.
     */
    @JvmStatic
    fun isValid(content: String): Boolean = try {
        val config = JSONObject(content)
        val inbounds = config.getJSONArray("inbounds")
        // Each lookup throws when its key is missing or has the wrong type, and the catch turns
        // that into false; inbounds are scanned for a tun entry only after all of them pass.
        config.getJSONArray("outbounds")
        config.getJSONObject("route")
        (0 until inbounds.length()).any { inbounds.optJSONObject(it)?.optString("type") == "tun" }
    } catch (e: Exception) {
        false
    }
}

object AtomicFileWriter {
    /**
     * Writes the text beside the file and renames it into place, so readers see the old or the
     * new content whole; [deleteFailureMessage] is logged when the temporary file is left behind.
     */
    @JvmStatic
    fun write(file: File, text: String, deleteFailureMessage: String) {
        file.parentFile?.mkdirs()
        // The temporary file sits in the target's directory so the rename stays on one filesystem;
        // the random UUID gives each write its own temporary file.
        val temp = File(file.parentFile, ".${file.name}.${UUID.randomUUID()}.tmp")
        try {
            temp.writeText(text)
            if (!temp.renameTo(file)) throw IOException("Replace ${file.absolutePath} failed")
        } finally {
            // After a successful rename the temporary file no longer exists, so this deletes only
            // what a failed write or rename left behind.
            if (temp.exists() && !temp.delete()) Log.w("V2RaySocks", deleteFailureMessage)
        }
    }
}

/** A template file's modification time and size, to tell an unchanged folder. */
data class FileStamp(val modifiedMs: Long, val sizeBytes: Long)
