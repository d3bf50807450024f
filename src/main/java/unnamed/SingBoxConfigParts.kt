/*
 * Small helpers that read loosely typed JSON maps and fill in pieces of a proxy config. JsonMaps
 * reads values by key and gives null or empty for wrong types, and it filters nodes by region.
 * TransportConfig parses a node's settings and fills a transport map for WebSocket, or for TCP
 * with an HTTP header. CodeGen makes random Base64 bytes and checks that text parses as a JSON
 * object. The data classes carry the results between loading, generation and probing.
 */
package unnamed

import com.google.gson.JsonParser
import java.io.File
import java.security.SecureRandom
import java.util.Base64
import java.util.Locale

/** A loaded rule template: its JSON, its file, and the short hash of its content. */
data class ConfigPaths(val content: String, val path: String, val hash: String)

/** A generated sing-box config and the node ids that made it into its outbounds. */
data class ConfigResult(val file: File, val nodeTags: List<String>)

/** An IPv6 probe result and when it was taken (elapsed realtime). */
class ProbeCache(@JvmField val timestamp: Long, @JvmField val value: Boolean)

object JsonMaps {
    /**
     * Keys are lowercase, and filterLocalNodes lowercases the region with Locale.ROOT before the
     * lookup, so "China" still matches.
     */
    private val LOCAL_COUNTRIES = mapOf("china" to "CN", "iran" to "IR", "russia" to "RU")

    /**
     * Keys become strings through toString, so a null key becomes "null", and two keys with the
     * same text keep the later value; a LinkedHashMap keeps the original order.
     */
    fun toStringKeyMap(map: Map<*, *>): Map<String, Any?> =
        LinkedHashMap<String, Any?>().also { result -> map.forEach { (key, value) -> result[key.toString()] = value } }

    /** A non-blank string value, or null. */
    fun getString(key: String, map: Map<String, Any?>): String? =
        (map[key] as? String)?.takeIf { it.isNotBlank() }

    fun getMap(key: String, map: Map<String, Any?>): Map<String, Any?>? =
        (map[key] as? Map<*, *>)?.let { toStringKeyMap(it) }

    /**
     * A missing or non-list value reads as an empty list, so callers can iterate or call
     * firstOrNull without a null check.
     */
    fun getList(key: String, map: Map<String, Any?>): List<*> = map[key] as? List<*> ?: emptyList<Any?>()

    /**
     * With local nodes off, drops the nodes that stand in the region's own country (China, Iran,
     * Russia); other regions keep every node.
     */
    fun filterLocalNodes(nodes: List<Node>, region: String, localNodesEnabled: Boolean): List<Node> {
        val country = LOCAL_COUNTRIES[region.lowercase(Locale.ROOT)]
        // Example: region "Iran" with local nodes off removes nodes whose country is "ir" or "IR";
        // region "germany" has no entry and returns the list unchanged.
        if (localNodesEnabled || country == null) return nodes
        return nodes.filterNot { it.country.equals(country, ignoreCase = true) }
    }
}

object TransportConfig {
    /** The node's network settings, given as a JSON object or as its text; anything else is empty. */
    fun parseSettings(settings: Any?): Map<String, Any?> = when (settings) {
        is Map<*, *> -> JsonMaps.toStringKeyMap(settings)
        is String -> runCatching {
            // Text that fails to parse or cast is caught by runCatching and becomes an empty map.
            @Suppress("UNCHECKED_CAST")
            ConfigFingerprint.gson.fromJson(settings, Map::class.java) as Map<String, Any?>
        }.getOrNull() ?: emptyMap()
        else -> emptyMap()
    }

    /** The node's TLS field turns TLS on unless it is blank, 0, none or false. */
    fun isTlsEnabled(security: String?): Boolean =
        !security.isNullOrBlank() && security.lowercase(Locale.ROOT) !in setOf("0", "none", "false")

    fun applyWebSocket(transport: MutableMap<String, Any?>, extras: Map<String, Any?>) {
        transport["type"] = "ws"
        JsonMaps.getString("path", extras)?.let { transport["path"] = it }
        // Host is read from headers.Host first, then from a top-level host field; blank values
        // count as missing because getString drops them.
        val host = JsonMaps.getMap("headers", extras)?.let { JsonMaps.getString("Host", it) }
            ?: JsonMaps.getString("host", extras)
        host?.let { transport["headers"] = linkedMapOf("Host" to it) }
    }

    /** Plain TCP needs no transport; a TCP "http" header becomes sing-box's http transport. */
    fun applyTcp(transport: MutableMap<String, Any?>, extras: Map<String, Any?>) {
        // With no header object, or a header type other than http, the transport map is left
        // untouched.
        val header = JsonMaps.getMap("header", extras) ?: return
        if (JsonMaps.getString("type", header) != "http") return
        transport["type"] = "http"
        val request = JsonMaps.getMap("request", header) ?: return
        // Only a non-empty Host list is copied, with each entry turned into a string; path takes
        // the first element only, e.g. ["/a","/b"] gives "/a".
        JsonMaps.getMap("headers", request)?.let { JsonMaps.getList("Host", it) }
            ?.takeIf { it.isNotEmpty() }?.let { hosts -> transport["host"] = hosts.map { it.toString() } }
        JsonMaps.getList("path", request).firstOrNull()?.let { transport["path"] = it.toString() }
    }
}

object CodeGen {
    private val random = SecureRandom()

    fun randomBytesB64(size: Int): String =
        Base64.getEncoder().encodeToString(ByteArray(size).also { random.nextBytes(it) })

    fun isValidJson(content: String): Boolean = runCatching { JsonParser.parseString(content).isJsonObject }.getOrDefault(false)
}
