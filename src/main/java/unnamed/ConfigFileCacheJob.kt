/*
 * Returns a sing-box config file for a node set, reusing a cached file when its stored token still
 * matches the nodes' fingerprint and rebuilding it otherwise. The cache path comes from region,
 * label, template hash, tun stack and IPv6 reachability, so a change to any of these selects
 * another file.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.sync.withLock

suspend fun SingBoxConfigBuilder.cacheConfigFile(node: UserPackage, profileName: String, label: String): Result<File> =
    mutex.withLock {
        // Any exception, including from building or writing, becomes a failed Result instead of
        // escaping the mutex.
        runCatching {
            val stamp = SingBoxConfigBuilder.detectRegion(profileName)
            val userNodes = SingBoxConfigBuilder.filterRegionNodes(node, stamp, settings.prefs.getBoolean("local_nodes_enabled", true))
            val cleanLabel = SingBoxConfigBuilder.parseAdBlockFlag(label)
            val isLocal = ipv6Checker.isIpv6Reachable()
            val tag = settings.tunStack
            val selection = loadTemplateByName(stamp)
            val cached = cacheFile(userNodes, stamp, cleanLabel, selection.hash, tag, isLocal)
            val check = ConfigFingerprint.buildShareKey(userNodes)
            // The cached file is reused only while its stored token matches the node fingerprint
            if (cached.exists() && RuntimeCache.readToken(cached) == check) {
                // Other cached configs for this sid, region and label are deleted, keeping only
                // the file being returned.
                RuntimeCache.deleteStaleCache(userNodes.sid, stamp, cleanLabel, cached)
                cached
            } else {
                val rebuilt = buildConfig(userNodes, stamp, cleanLabel, selection, cached, tag, isLocal).file
                // The token is written only after buildConfig returns, so a build that throws
                // leaves no fresh token.
                AtomicFileWriter.write(RuntimeCache.tokenFileFor(rebuilt), check, "Delete temporary file failed")
                RuntimeCache.deleteStaleCache(userNodes.sid, stamp, cleanLabel, rebuilt)
                rebuilt
            }
        }
    }
