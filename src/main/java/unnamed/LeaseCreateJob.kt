package unnamed

import com.pelvadex.android.vpn.SingBoxConfigGenerator.ConfigLease
import java.io.File
import java.util.UUID
import java.util.regex.Pattern
import kotlinx.coroutines.sync.withLock

suspend fun SingBoxConfigBuilder.createLease(
    node: UserPackage,
    rawKey: String,
    label: String,
    leaseId: String?
): ConfigLease = mutex.withLock {
    val key = SingBoxConfigBuilder.detectRegion(rawKey)
    val userNodes = SingBoxConfigBuilder.filterRegionNodes(node, key, settings.prefs.getBoolean("local_nodes_enabled", true))
    val cleanLabel = SingBoxConfigBuilder.parseAdBlockFlag(label)
    val isLocal = ipv6Checker.isIpv6Reachable()
    val tag = settings.tunStack
    templateSets.releasePins()
    // Lookup, registration and building run under one lock on the template sets, so another
    // caller synchronised on them cannot interleave.
    synchronized(templateSets) {
        val selection = loadTemplateByName(key)
        val name = cacheFile(userNodes, key, cleanLabel, selection.hash, tag, isLocal).name
        // A stored lease is reused while its identity still matches and its primary config exists
        if (leaseId != null && Pattern.compile("[a-f0-9-]+").matcher(leaseId).matches()) {
            // Because leaseId matched only hex digits and dashes, it cannot add a separator or dot
            // to the lease's path.
            // Missing or malformed metadata yields null and falls through to a new lease.
            val stored: ConfigLease? = readLease(leaseId)
            // A lease built for a different cache file name is not reused.
            if (stored != null && stored.identity == name && stored.usableNodeIds != null && File(stored.primary).isFile) {
                return@withLock stored
            }
        }
        // Throws when the source path has no parent; nothing catches it here.
        val parentFile = File(selection.path).parentFile!!
        val existing = templateSets.findFallbackSet(parentFile)
        val fallbackFile = existing?.file
        val newId = UUID.randomUUID().toString()
        // The source directory and any existing fallback are registered under the new id before
        // its files are written.
        templateSets.writePins(newId, ArrayList(listOfNotNull(parentFile, fallbackFile).map { it.name }))
        val dir = File(context.filesDir, "vpn/leases/$newId")
        // A fresh random id means the directory should not exist yet; check throws
        // IllegalStateException if mkdirs returns false.
        check(dir.mkdirs())
        val primary = File(dir, "primary.json")
        val reConfig = buildConfig(userNodes, key, cleanLabel, selection, primary, tag, isLocal)
        // A fallback config is built only when an existing lease supplied a file; otherwise both
        // fallback paths are null.
        val fallback: File? = if (fallbackFile != null) {
            File(dir, "fallback.json").also { buildConfig(userNodes, key, cleanLabel, loadTemplate(fallbackFile, key), it, tag, isLocal) }
        } else {
            null
        }
        val lease = ConfigLease(newId, name, primary.absolutePath, fallback?.absolutePath, parentFile.absolutePath, fallbackFile?.absolutePath, reConfig.nodeTags)
        val metadata = File(dir, "metadata.json")
        val json = jsonCodec.toJson(lease)
        // Metadata comes last; until it is readable, the lookup above cannot reuse this lease.
        AtomicFileWriter.write(metadata, json, "Delete temporary file failed")
        lease
    }
}

/** The stored metadata of lease [leaseId]; missing or malformed metadata gives null. */
fun SingBoxConfigBuilder.readLease(leaseId: String): ConfigLease? = runCatching {
    jsonCodec.fromJson(File(context.filesDir, "vpn/leases/$leaseId/metadata.json").readText(Charsets.UTF_8), ConfigLease::class.java)
}.getOrNull()

suspend fun SingBoxConfigBuilder.checkConfigChanged(
    node: UserPackage,
    rawKey: String,
    nodes: List<*>,
    label: String
): Result<Boolean> = mutex.withLock {
    // Any failure, including a rebuild error, comes back as a failed Result.
    runCatching {
        val key = SingBoxConfigBuilder.detectRegion(rawKey)
        val localNodesEnabled = settings.prefs.getBoolean("local_nodes_enabled", true)
        val userNodes = SingBoxConfigBuilder.filterRegionNodes(node, key, localNodesEnabled)
        val filtered = JsonMaps.filterLocalNodes(nodes.filterIsInstance<Node>(), key, localNodesEnabled)
        val cleanLabel = SingBoxConfigBuilder.parseAdBlockFlag(label)
        var previous = pathResolver.findNewestCache(userNodes.sid, key, cleanLabel)
        // A cached path whose file is gone counts as no previous config, so the result is false.
        if (previous == null || !previous.exists()) {
            previous = null
        }
        val isLocal = ipv6Checker.isIpv6Reachable()
        val tag = settings.tunStack
        val selection = loadTemplateByName(key)
        var current = cacheFile(userNodes, key, cleanLabel, selection.hash, tag, isLocal)
        val check = ConfigFingerprint.buildShareKey(userNodes)
        // Same reuse rule as cacheConfigFile: rebuild when the file is missing or its token
        // differs from the fingerprint.
        if (!current.exists() || RuntimeCache.readToken(current) != check) {
            current = buildConfig(userNodes, key, cleanLabel, selection, current, tag, isLocal).file
            AtomicFileWriter.write(RuntimeCache.tokenFileFor(current), check, "Delete temporary file failed")
        }
        RuntimeCache.deleteStaleCache(userNodes.sid, key, cleanLabel, current)
        // True when a previous config existed and either the selected node is in the filtered list or the config file changed
        if (previous != null) {
            // Only file names are compared, not contents.
            val sameFile = previous.name == current.name
            filtered.any { it.id == settings.selectedNodeId } || !sameFile
        } else {
            false
        }
    }
}
