/*
 * Turns a JSON template and a user's node list into a sing-box configuration file, and returns
 * that file with the node ids it used. The suspend entry points run on the IO dispatcher. They
 * pick a template through loadTemplateByName and loadTemplate, choose the nodes, read the TUN
 * stack setting and IPv6 reachability, name the output with cacheFile, then call buildConfig.
 * buildConfig turns each valid node into an outbound map and merges node tags into the template's
 * selectors. It then adjusts ad-block, IPv6, route and TUN settings and writes the JSON. Parsed
 * templates are held in templateCache between calls, keyed by path and checked against file time
 * and size.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.pelvadex.android.vpn.TemplateSetStore
import java.io.File
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.time.Year
import java.time.ZoneOffset
import java.util.Base64
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * ipv6Checker decides whether IPv6 entries survive in the output. templateSets supplies the
 * directory that holds the templates. settings supplies the TUN stack name and the local-nodes
 * preference.
 */
class SingBoxConfigBuilder(
    val context: Context,
    val ipv6Checker: Ipv6ConnectivityChecker,
    val templateSets: TemplateSetStore,
    val settings: AppPreferences
) {
    /**
     * Parses template text into nested maps and lists. With Gson's default handling of untyped
     * values, JSON numbers arrive as Double.
     */
    val jsonCodec: Gson = Gson()

    // Separate JSON instance used to serialize the generated config
    val jsonWriter: Gson = GsonBuilder().disableHtmlEscaping().create()
    val mutex: Mutex = Mutex()
    /**
     * Key is the template's absolute path; the value pairs a (lastModified, length) stamp with the
     * parsed ConfigPaths. An entry is reused only while both numbers still match the file on disk.
     */
    val templateCache: LinkedHashMap<String, Pair<Pair<Long, Long>, ConfigPaths>> = LinkedHashMap()
    /**
     * Only its appContext.filesDir is used here, as the root of the output directory.
     */
    val pathResolver: RuntimeCache = RuntimeCache(context, false)

    /**
     * Builds the output path under filesDir/vpn/cache, creating the directory when needed. The
     * name joins the session id from sid, region and ad-block value, then the template hash, "-s"
     * plus the stack, and "-n" plus a node fingerprint. "-ipv6" is added when IPv6 is on. For
     * example, stack "gvisor" with IPv6 gives a name ending in
     * "<hash>-sgvisor-n<fingerprint>-ipv6.json". A different stack, template or IPv6 state
     * therefore produces a different file.
     */
    fun cacheFile(
        userPackage: UserPackage,
        region: String,
        adBlockValue: String,
        templateHash: String,
        stack: String,
        ipv6Enabled: Boolean
    ): File {
        // The UTC year is passed into the node description that is fingerprinted, so the
        // fingerprint input includes it.
        val currentYear = Year.now(ZoneOffset.UTC).value
        val nodesJson = ConfigFingerprint.gson.toJson(
            ConfigFingerprint.buildNodesConfig(userPackage, false, currentYear)
        )
        // The fingerprint of the serialized node description becomes the "-n" part of the name.
        // The node list the caller passed in is thus reflected in the file name.
        val fingerprint = ConfigFingerprint.sha256Hex(nodesJson, 8)
        val cacheDirFile = File(pathResolver.appContext.filesDir, "vpn/cache")
        cacheDirFile.mkdirs()
        val ipv6Suffix = if (ipv6Enabled) "-ipv6" else ""
        return File(
            cacheDirFile,
            "${RuntimeCache.buildSessionId(userPackage.sid, region, adBlockValue)}$templateHash-s$stack-n" +
                    "$fingerprint$ipv6Suffix.json"
        )
    }

    /**
     * Parses template.content into a mutable map and builds the outbounds on that map. Writes the
     * serialized result to cacheFile. Returns the file and the ids of the nodes that produced
     * outbounds, in id order. Failures are thrown, not returned; the suspend wrappers turn them
     * into a failed Result.
     */
    fun buildConfig(
        userPackage: UserPackage,
        region: String,
        adBlockValue: String,
        template: ConfigPaths,
        cacheFile: File,
        stack: String,
        ipv6Enabled: Boolean
    ): ConfigResult {
        // The anonymous TypeToken keeps the generic map type at runtime, so Gson builds a
        // string-keyed map for the template root.
        val templateType = object : TypeToken<MutableMap<String, Any?>>() {}
        val parsed: MutableMap<String, Any?>? = jsonCodec.fromJson(template.content, templateType.type)
        // Empty template text parses to null with Gson, which ends the build here with the
        // template path in the message.
        val config = parsed ?: error("Template config is empty: ${template.path}")

        // Read copies only the map entries of the template's outbounds list into new string-keyed
        // maps. A missing or non-list value yields an empty list. Node outbounds are appended
        // after the template's own.
        val outbounds = Read(config["outbounds"])
        val dnsConfig = config["dns"] as? Map<*, *>
        // First UDP DNS server tag, used as domain resolver for node outbounds
        val fallbackTag = if (dnsConfig != null) {
            val servers = Read(JsonMaps.toStringKeyMap(dnsConfig)["servers"])
            // Any server whose type is "udp" in any letter case qualifies, but one with a blank
            // tag is passed over and the search goes on. No match leaves fallbackTag null, and
            // then no domain_resolver is added below.
            servers.firstNotNullOfOrNull { server ->
                val type = server["type"]?.toString()?.lowercase(Locale.ROOT)
                val tag = server["tag"]?.toString()?.takeIf { it.isNotBlank() }
                if (type == "udp") tag else null
            }
        } else {
            null
        }

        val usedTags = ArrayList<String>()
        // Sorting by id makes the outbound order and the returned tag list independent of the
        // order of the input.
        val nodes = userPackage.nodes.sortedWith(compareBy { it.id })
        for (node in nodes) {
            // A node needs a non-blank id (used as its tag), a non-blank type, a non-blank address
            // and a port from 1 to 65535. A port of 0 or 70000, for example, makes serverInfo
            // null, and the node is logged as invalid and skipped.
            val tag = node.id.takeIf { it.isNotBlank() }
            val type = node.type.takeIf { it.isNotBlank() }?.lowercase(Locale.ROOT)
            // The node's own uuid wins; the package-wide uuid is used only when the node's is
            // blank. The same value serves as password or uuid depending on the protocol.
            val password = node.uuid.takeIf { it.isNotBlank() }
                ?: userPackage.uuid.takeIf { it.isNotBlank() }
            val serverInfo = node.address.takeIf { it.isNotBlank() }?.let { server ->
                val port = node.clientPort
                if (port in 1..65535) server to port else null
            }

            val built: MutableMap<String, Any?>? = if (tag != null && type != null && serverInfo != null) {
                val (server, port) = serverInfo

                // Without any credential, only vmess and vless pass this point, and each is then
                // skipped inside its own branch with a type-specific warning.
                if (password == null && type != "vmess" && type != "vless") {
                    Log.w("V2RaySocks", "Missing node password skipped type=${node.type}, nodeId=${node.id}")
                    null
                } else {
                    val result: MutableMap<String, Any?>? = when (type) {
                        "shadowsocks" -> {
                            // For shadowsocks, the encryption field holds the cipher name and is
                            // required along with the credential.
                            val method = node.encryption.takeIf { it.isNotBlank() }
                            if (method == null || password == null) {
                                null
                            } else {
                                // For the two 2022 ciphers, the password becomes "key:user". key
                                // is freshly generated random bytes in Base64. user is the Base64
                                // of the first 16 or 32 characters of the credential; a
                                // 36-character uuid, for example, is cut to 16 characters and
                                // encoded from their UTF-8 bytes. The random part differs on every
                                // build. Any other cipher name uses the credential unchanged.
                                val secret = when (method) {
                                    "2022-blake3-aes-128-gcm" -> {
                                        val key = CodeGen.randomBytesB64(16)

                                        val password16 = password.take(16)
                                        val passwordB64 = Base64.getEncoder()
                                            .encodeToString(password16.toByteArray(StandardCharsets.UTF_8))
                                        "$key:$passwordB64"
                                    }

                                    "2022-blake3-aes-256-gcm" -> {
                                        val key = CodeGen.randomBytesB64(32)
                                        val password32 = password.take(32)
                                        val passwordB64 = Base64.getEncoder()
                                            .encodeToString(password32.toByteArray(StandardCharsets.UTF_8))
                                        "$key:$passwordB64"
                                    }

                                    else -> password
                                }
                                linkedMapOf<String, Any?>(
                                    "tag" to tag,
                                    "type" to "shadowsocks",
                                    "server" to server,
                                    "server_port" to port,
                                    "method" to method,
                                    "password" to secret
                                )
                            }
                        }

                        "trojan" -> {
                            if (password == null) {
                                null
                            } else {
                                // Trojan always has TLS on, with node.sniDomain as server_name
                                // even when that value is blank.
                                val map = linkedMapOf<String, Any?>(
                                    "tag" to tag,
                                    "type" to "trojan",
                                    "server" to server,
                                    "server_port" to port,
                                    "password" to password,
                                    "tls" to linkedMapOf(
                                        "enabled" to true,
                                        "server_name" to node.sniDomain
                                    )
                                )
                                // Only the grpc and ws networks fill the transport. Any other
                                // network leaves it empty, and then no transport key is written.
                                val extras = TransportConfig.parseSettings(node.networkSettings)
                                val transport = LinkedHashMap<String, Any?>()
                                when (node.network.lowercase(Locale.ROOT)) {
                                    "grpc" -> {
                                        transport["type"] = "grpc"
                                        // When serviceName is absent from the parsed settings,
                                        // service_name is simply left out.
                                        JsonMaps.getString("serviceName", extras)?.let { transport["service_name"] = it }
                                    }

                                    "ws" -> TransportConfig.applyWebSocket(transport, extras)
                                }
                                if (transport.isNotEmpty()) map["transport"] = transport
                                map
                            }
                        }

                        "vless" -> {
                            if (password == null) {
                                Log.w("V2RaySocks", "Missing node uuid skipped type=vless, nodeId=$tag")
                                null
                            } else {

                                // For vless, the credential goes in uuid, and packet_encoding is
                                // always packetaddr.
                                val map = linkedMapOf<String, Any?>(
                                    "type" to "vless",
                                    "tag" to tag,
                                    "server" to server,
                                    "server_port" to port,
                                    "uuid" to password,
                                    "packet_encoding" to "packetaddr"
                                )

                                val extras: Map<String, Any?> = TransportConfig.parseSettings(node.networkSettings)
                                // node.tls is checked in two ways. Any value containing "reality",
                                // in any case, marks REALITY. TransportConfig.isTlsEnabled decides
                                // whether a tls block is added at all. REALITY settings are
                                // applied only inside that block.
                                val security = node.tls
                                val isReality = security.contains("reality", ignoreCase = true)
                                val useTls = TransportConfig.isTlsEnabled(security)

                                if (useTls) {
                                    val tlsConfig = linkedMapOf<String, Any?>("enabled" to true)
                                    val network = node.network.lowercase(Locale.ROOT)

                                    // The vision flow is set only when TLS is enabled, REALITY
                                    // matched, and the network is neither grpc nor http.
                                    if (isReality && network != "grpc" && network != "http") {
                                        map["flow"] = "xtls-rprx-vision"
                                    }

                                    if (isReality) {
                                        // Server name and short id come from the first entries of
                                        // realitySettings.serverNames and shortIds. A first entry
                                        // that is not a string fails the cast, and the whole build
                                        // throws.
                                        val realitySettings = JsonMaps.getMap("realitySettings", extras)
                                        val serverName = realitySettings?.let {
                                            JsonMaps.getList("serverNames", it).firstOrNull() as String?
                                        }
                                        val shortId = realitySettings?.let {
                                            JsonMaps.getList("shortIds", it).firstOrNull() as String?
                                        }
                                        // A blank or missing REALITY server name falls back to
                                        // node.sniDomain. If that is blank too, no server_name is
                                        // written.
                                        if (serverName != null && !serverName.isBlank()) {
                                            tlsConfig["server_name"] = serverName
                                        } else {
                                            node.sniDomain.takeIf { it.isNotBlank() }?.let { tlsConfig["server_name"] = it }
                                        }
                                        // The REALITY public key is read from node.encryption. A
                                        // missing short id is written as an empty string.
                                        tlsConfig["reality"] = linkedMapOf(
                                            "enabled" to true,
                                            "public_key" to node.encryption,
                                            "short_id" to (shortId ?: "")
                                        )
                                    } else {
                                        node.sniDomain.takeIf { it.isNotBlank() }?.let { tlsConfig["server_name"] = it }
                                    }

                                    // Every TLS-enabled vless outbound, REALITY or not, gets a
                                    // uTLS block with the chrome fingerprint.
                                    tlsConfig["utls"] = linkedMapOf(
                                        "enabled" to true,
                                        "fingerprint" to "chrome"
                                    )
                                    map["tls"] = tlsConfig
                                }

                                val network = node.network.lowercase(Locale.ROOT)
                                val transport = LinkedHashMap<String, Any?>()

                                // Only these five network names produce a transport. Any other
                                // value leaves the map empty, so the outbound has no transport
                                // key.
                                when (network) {
                                    "tcp" -> {
                                        TransportConfig.applyTcp(transport, extras)
                                    }

                                    "ws" -> {
                                        TransportConfig.applyWebSocket(transport, extras)
                                    }

                                    "grpc" -> {
                                        // With REALITY, gRPC settings come from a nested
                                        // grpcSettings object when it exists, and otherwise from
                                        // the top level of the parsed settings. Without REALITY
                                        // they always come from the top level.
                                        val grpcSettings = if (isReality) {
                                            JsonMaps.getMap("grpcSettings", extras) ?: extras
                                        } else {
                                            extras
                                        }
                                        transport["type"] = "grpc"
                                        JsonMaps.getString("serviceName", grpcSettings)?.let { transport["service_name"] = it }
                                    }

                                    "h2" -> {
                                        // Like gRPC above, REALITY prefers a nested httpSettings
                                        // object and falls back to the top level.
                                        val httpSettings = if (isReality) {
                                            JsonMaps.getMap("httpSettings", extras) ?: extras
                                        } else {
                                            extras
                                        }
                                        // Network "h2" is written as transport type "http", with
                                        // host wrapped in a one-element list. httpupgrade below
                                        // keeps host as a plain string.
                                        transport["type"] = "http"
                                        JsonMaps.getString("host", httpSettings)?.let { transport["host"] = listOf(it) }
                                        JsonMaps.getString("path", httpSettings)?.let { transport["path"] = it }
                                    }

                                    "httpupgrade" -> {
                                        transport["type"] = "httpupgrade"
                                        JsonMaps.getString("host", extras)?.let { transport["host"] = it }
                                        JsonMaps.getString("path", extras)?.let { transport["path"] = it }
                                    }
                                }

                                if (transport.isNotEmpty()) map["transport"] = transport
                                map
                            }
                        }

                        "vmess" -> {
                            if (password == null) {
                                Log.w("V2RaySocks", "Missing node uuid skipped type=vmess, nodeId=$tag")
                                null
                            } else {
                                // For vmess, a blank encryption field becomes "auto", and alter_id
                                // is always 0.
                                val security = node.encryption.takeIf { it.isNotBlank() } ?: "auto"
                                val map = linkedMapOf<String, Any?>(
                                    "tag" to tag,
                                    "type" to "vmess",
                                    "server" to server,
                                    "server_port" to port,
                                    "uuid" to password,
                                    "security" to security,
                                    "alter_id" to 0
                                )
                                val extras = TransportConfig.parseSettings(node.networkSettings)
                                val transport = LinkedHashMap<String, Any?>()
                                // Unlike vless, vmess TLS carries only server_name, with no uTLS
                                // or REALITY block. Its transport covers only ws, tcp and grpc.
                                if (TransportConfig.isTlsEnabled(node.tls)) {
                                    val tls = linkedMapOf<String, Any?>("enabled" to true)
                                    node.sniDomain.takeIf { it.isNotBlank() }?.let { tls["server_name"] = it }
                                    map["tls"] = tls
                                }
                                when (node.network.lowercase(Locale.ROOT)) {
                                    "ws" -> TransportConfig.applyWebSocket(transport, extras)
                                    "tcp" -> TransportConfig.applyTcp(transport, extras)
                                    "grpc" -> {
                                        transport["type"] = "grpc"
                                        JsonMaps.getString("serviceName", extras)?.let { transport["service_name"] = it }
                                    }
                                }
                                if (transport.isNotEmpty()) map["transport"] = transport
                                map
                            }
                        }

                        "anytls" -> {
                            if (password == null) {
                                null
                            } else {
                                // anytls always enables TLS with ALPN h2 then http/1.1.
                                // server_name is added only when sniDomain is non-blank.
                                val tls = linkedMapOf<String, Any?>(
                                    "enabled" to true,
                                    "alpn" to listOf("h2", "http/1.1")
                                )
                                if (!node.sniDomain.isBlank()) tls["server_name"] = node.sniDomain
                                linkedMapOf<String, Any?>(
                                    "tag" to tag,
                                    "type" to "anytls",
                                    "server" to server,
                                    "server_port" to port,
                                    "password" to password,
                                    "tls" to tls
                                )
                            }
                        }

                        "http" -> {
                            if (password == null) {
                                null
                            } else {
                                // The same credential is sent as both username and password.
                                linkedMapOf<String, Any?>(
                                    "tag" to tag,
                                    "type" to "http",
                                    "server" to server,
                                    "server_port" to port,
                                    "username" to password,
                                    "password" to password
                                )
                            }
                        }

                        "socks" -> {
                            if (password == null) {
                                null
                            } else {
                                // SOCKS uses the credential as both username and password. The
                                // version is written as the string "5".
                                linkedMapOf<String, Any?>(
                                    "tag" to tag,
                                    "type" to "socks",
                                    "server" to server,
                                    "server_port" to port,
                                    "username" to password,
                                    "password" to password,
                                    "version" to "5"
                                )
                            }
                        }

                        "hysteria2" -> {
                            if (password == null) {
                                null
                            } else {
                                // hysteria2 always enables TLS, with sniDomain as server_name even
                                // when it is blank.
                                val map = linkedMapOf<String, Any?>(
                                    "type" to "hysteria2",
                                    "tag" to tag,
                                    "server" to server,
                                    "server_port" to port,
                                    "password" to password,
                                    "tls" to linkedMapOf(
                                        "enabled" to true,
                                        "server_name" to node.sniDomain
                                    )
                                )
                                if (!node.encryption.isBlank()) {
                                    map["obfs"] = linkedMapOf(
                                        "type" to "salamander",
                                        "password" to node.encryption
                                    )
                                }
                                map
                            }
                        }

                        "tuic" -> {
                            if (password == null) {
                                null
                            } else {
                                val serverName = node.sniDomain
                                // For tuic, node.encryption holds the congestion control name,
                                // defaulting to "bbr" when blank. ALPN comes from the settings'
                                // "alpn" value, or "h3", and is written as a one-element list.
                                val secret = node.encryption
                                val extras = TransportConfig.parseSettings(node.networkSettings)
                                val alpn = extras["alpn"]?.toString()?.takeIf { it.isNotBlank() } ?: "h3"
                                val congestionControl = secret.takeIf { it.isNotBlank() } ?: "bbr"
                                val tls = linkedMapOf<String, Any?>(
                                    "enabled" to true,
                                    "server_name" to serverName,
                                    "alpn" to listOf(alpn)
                                )
                                // The credential is written as both uuid and password.
                                val map = linkedMapOf<String, Any?>(
                                    "type" to "tuic",
                                    "tag" to tag,
                                    "server" to server,
                                    "server_port" to port,
                                    "uuid" to password,
                                    "password" to password,
                                    "congestion_control" to congestionControl,
                                    "tls" to tls
                                )
                                // udp_relay_mode is copied as its string form, and only when
                                // present and non-blank.
                                extras["udp_relay_mode"]?.toString()?.takeIf { it.isNotBlank() }?.let {
                                    map["udp_relay_mode"] = it
                                }
                                // Loose truthiness of the setting value
                                val zeroRtt = when (val value = extras["zero_rtt_handshake"]) {
                                    // false, 0, 0.0, "", "0", and an empty list or map all give
                                    // false. "false", "no", 1 and any other object give true,
                                    // since for strings only emptiness and "0" count as false.
                                    null -> false
                                    is Boolean -> value
                                    is Number -> value.toDouble() != 0.0
                                    is String -> value.isNotEmpty() && value != "0"
                                    is Collection<*> -> value.isNotEmpty()
                                    is Map<*, *> -> value.isNotEmpty()
                                    else -> true
                                }
                                // Only a true result writes the key; false leaves it absent
                                // instead of writing false.
                                if (zeroRtt) {
                                    map["zero_rtt_handshake"] = true
                                }
                                map
                            }
                        }

                        else -> {
                            // Types outside the branches above produce no outbound; the node is
                            // only logged.
                            Log.w(
                                "V2RaySocks",
                                "Unsupported node type=${node.type}, nodeId=${node.id}, skipped"
                            )
                            null
                        }
                    }
                    // None of the outbound maps built above sets domain_resolver. So when the
                    // template has a usable UDP DNS tag, every built outbound with a non-blank
                    // server gets that tag. A resolver already present would be kept.
                    if (result != null && !fallbackTag.isNullOrBlank()) {
                        val dnsResolver = result["domain_resolver"]

                        if ((dnsResolver == null || dnsResolver.toString().isBlank()) &&
                            result["server"]?.toString()?.isNotBlank() == true
                        ) {
                            result["domain_resolver"] = fallbackTag
                        }
                    }
                    result
                }
            } else {
                Log.w(
                    "V2RaySocks",
                    "Invalid node skipped type=${node.type}, nodeId=${node.id}"
                )
                null
            }

            // Only built outbounds add their id to usedTags, so the selectors and the returned
            // list never name a skipped node.
            if (built != null) {
                outbounds.add(built)
                usedTags.add(node.id)
            }
        }

        // Node ids are merged into three named selectors; a selector missing from the template is
        // only logged. After that, ensureSelector makes sure selectorAD and selectorPrivacy exist
        // and contain direct and block.
        injectNodeTags(outbounds, "selectorMain", usedTags, template.path)
        injectNodeTags(outbounds, "selectorOther", usedTags, template.path)
        injectNodeTags(outbounds, "auto", usedTags, template.path)
        ensureSelector("selectorAD", outbounds)
        ensureSelector("selectorPrivacy", outbounds)
        // Writing the copied list back replaces the template's original outbounds, which also
        // drops any non-map entries that Read skipped.
        config["outbounds"] = outbounds

        // "ON", "On" or "on" turn blocking on. Any other value, including an empty string, routes
        // ads to direct.
        val adBlockEnabled = parseAdBlockFlag(adBlockValue) == "on"
        val blockTag = if (adBlockEnabled) "block" else "direct"
        // defaultAdOutbounds always ends as {direct, block} in that order, since blockTag is one
        // of those two.
        val defaultAdOutbounds = LinkedHashSet<String>()
        for (tag in listOf("direct", "block")) {
            if (!tag.isBlank()) defaultAdOutbounds.add(tag)
        }
        if (!blockTag.isBlank()) defaultAdOutbounds.add(blockTag)

        // Read makes fresh copies again. The edits below change those copies and take effect only
        // through the assignment of finalOutbounds back to config.
        val finalOutbounds = Read(config["outbounds"])
        // ensureSelector has already added selectorAD by this point, so the map created here is
        // only a fallback.
        val selector = finalOutbounds.firstOrNull { it["tag"]?.toString() == "selectorAD" } ?: linkedMapOf<String, Any?>(
            "tag" to "selectorAD",
            "type" to "selector",
            "outbounds" to defaultAdOutbounds.toList(),
            "default" to (defaultAdOutbounds.firstOrNull() ?: "direct")
        ).also { finalOutbounds.add(it) }

        // Existing selectorAD entries keep their order with blank ones dropped, then direct and
        // block are appended if absent. For example, ["block","x"] becomes ["block","x","direct"].
        val selectorOutbounds = LinkedHashSet<String>()
        val existingOutbounds = selector["outbounds"]
        if (existingOutbounds is List<*>) {
            for (item in existingOutbounds) {
                val tag = item?.toString()?.takeIf { it.isNotBlank() }
                if (tag != null) selectorOutbounds.add(tag)
            }
        }
        selectorOutbounds.addAll(defaultAdOutbounds)
        selector["outbounds"] = selectorOutbounds.toList()
        // blockTag is always in the set, so the default becomes "block" with ad-blocking on and
        // "direct" with it off. This overrides whatever the template or ensureSelector had set.
        val defaultTag = when {
            !blockTag.isBlank() && selectorOutbounds.contains(blockTag) -> blockTag
            else -> selectorOutbounds.firstOrNull() ?: "direct"
        }
        selector["default"] = defaultTag
        config["outbounds"] = finalOutbounds

        // When IPv6 is not reachable, IPv6 addresses are stripped from TUN inbounds and the
        // fake-IP IPv6 range is removed.
        if (!ipv6Enabled) {
            val inbounds = config["inbounds"] as? List<*>
            if (inbounds != null) {
                // Every map inbound is rebuilt with string keys, but only TUN inbounds are
                // filtered. Non-map entries pass through unchanged.
                val sanitizedInbounds = inbounds.map { inbound ->
                    if (inbound !is Map<*, *>) return@map inbound
                    val map = LinkedHashMap<String, Any?>(JsonMaps.toStringKeyMap(inbound))
                    if (map["type"]?.toString() == "tun") {
                        for (key in ADDRESS_KEYS) {
                            val value = map[key] as? List<*> ?: continue
                            val filtered = ArrayList<Any?>()
                            for (item in value) {
                                val address = item?.toString()
                                val isIpv6 = if (address != null && !address.isBlank()) {
                                    val index = address.indexOf('/')
                                    val stripped = if (index != -1) address.substring(0, index) else address
                                    stripped.contains(':')
                                } else {
                                    false
                                }
                                if (!isIpv6) filtered.add(item)
                            }
                            // The list is replaced only when something was removed; otherwise the
                            // original list stays in place.
                            if (filtered.size != value.size) {
                                map[key] = filtered
                            }
                        }
                        // The dedicated IPv6 keys are deleted outright, whether or not they were
                        // present.
                        for (key in IPV6_ADDRESS_KEYS) {
                            map.remove(key)
                        }
                    }
                    map
                }
                config["inbounds"] = sanitizedInbounds
            }

            val dns = config["dns"] as? Map<*, *>
            if (dns != null) {
                val dnsMap = LinkedHashMap<String, Any?>(JsonMaps.toStringKeyMap(dns))
                val fakeip = dnsMap["fakeip"] as? Map<*, *>
                // dns is rewritten only when it has a fakeip object, and only that object's
                // inet6_range key is removed.
                if (fakeip != null) {
                    val fakeipMap = LinkedHashMap<String, Any?>(JsonMaps.toStringKeyMap(fakeip))
                    fakeipMap.remove("inet6_range")
                    dnsMap["fakeip"] = fakeipMap
                    config["dns"] = dnsMap
                }
            }
        }

        // A missing route becomes an empty object. A route that is not an object, or that has a
        // null key, aborts the whole build.
        val route: MutableMap<String, Any?> = when (val routeValue = config["route"]) {
            null -> LinkedHashMap()
            !is Map<*, *> -> error("Route config must be an object")

            else -> {
                val map = LinkedHashMap<String, Any?>()
                for ((key, value) in routeValue) {
                    if (key == null) {
                        throw IllegalArgumentException("Route config contains a null key")
                    }
                    map[key.toString()] = value
                }
                map
            }
        }
        // Interface auto-detection is forced on regardless of the template's value.
        route["auto_detect_interface"] = true
        config["route"] = route

        // Only the exact value "gvisor" selects gvisor. "system", an empty string and any other
        // value, including "GVisor", give "system".
        val tunStackMode = if (stack != "system" && stack == "gvisor") "gvisor" else "system"
        val inbounds = config["inbounds"] as? List<*>
        if (inbounds != null) {
            // Each inbound whose type equals "tun" exactly is copied with stack overwritten. Other
            // inbounds pass through as they are. A null key in a TUN inbound aborts the build.
            val updatedInbounds = inbounds.map { inbound ->
                if (inbound !is Map<*, *>) return@map inbound
                if (inbound["type"] != "tun") return@map inbound

                val updated = LinkedHashMap<String, Any?>()
                for ((key, value) in inbound) {
                    if (key == null) {
                        throw IllegalArgumentException("TUN inbound contains a null key")
                    }
                    updated[key.toString()] = value
                }
                updated["stack"] = tunStackMode
                updated
            }
            config["inbounds"] = updatedInbounds
        }

        val configJson = jsonWriter.toJson(config)
        AtomicFileWriter.write(cacheFile, configJson, "Delete temporary file failed")
        // When nodes were supplied but none produced an outbound, the file is still written. Its
        // selectors then hold only template and fixed tags.
        if (usedTags.isEmpty() && userPackage.nodes.isNotEmpty()) {
            Log.w(
                "V2RaySocks",
                "All ${userPackage.nodes.size} node(s) were skipped while generating sing-box config: " +
                        "template=${template.path} sid=${userPackage.sid}; " +
                        "selector will fall back to the template default outbound instead of any node"
            )
        }
        // The log shows the normalized region name alongside the raw ad-block value and the number
        // of nodes written.
        Log.i(
            "V2RaySocks",
            "Generated sing-box config template=${template.path} sid=${userPackage.sid} " +
                    "region=${detectRegion(region)} adBlock=$adBlockValue " +
                    "nodes=${usedTags.size} cache=${cacheFile.absolutePath}"
        )
        // The result gets its own copy of the used ids, not the working list.
        return ConfigResult(cacheFile, usedTags.toList())
    }

    /**
     * Loads the template by normalized region. Filters nodes with the raw region and the
     * "local_nodes_enabled" preference, which defaults to true. runCatching turns any exception
     * from these steps into a failed Result.
     */
    suspend fun buildConfigAsync(
        userPackage: UserPackage,
        region: String,
        adBlockValue: String
    ): Result<ConfigResult> = withContext(Dispatchers.IO) {
        runCatching {
            val template = loadTemplateByName(detectRegion(region))
            val regionPackage = filterRegionNodes(userPackage, region, settings.prefs.getBoolean("local_nodes_enabled", true))
            val stack = settings.tunStack
            val ipv6Enabled = ipv6Checker.isIpv6Reachable()
            // cacheFile receives the filtered package, so its fingerprint covers only the nodes
            // that will actually be written.
            val file = cacheFile(regionPackage, region, adBlockValue, template.hash, stack, ipv6Enabled)
            buildConfig(regionPackage, region, adBlockValue, template, file, stack, ipv6Enabled)
        }
    }

    /**
     * Uses config_<region>.json, or config_other.json when that file is absent; "iran" without
     * config_iran.json, for example, falls back. A cached entry is reused only when path,
     * modification time and length all match. The hash is the first 8 SHA-256 bytes of the UTF-8
     * text as lowercase hex, 16 characters, and becomes part of cacheFile names.
     */
    fun loadTemplate(root: File, region: String): ConfigPaths {
        val primary = File(root, "config_${region}.json")
        val target = if (!primary.exists()) File(root, "config_other.json") else primary
        val lastModified = target.lastModified()
        val length = target.length()
        val fileStamp = lastModified to length
        val cacheKey = target.absolutePath
        val cached = templateCache[cacheKey]
        if (cached != null && cached.first == fileStamp) {
            return cached.second
        }
        // A missing file, a read failure, or text that fails CodeGen.isValidJson all end in the
        // same error below. Read failures and invalid JSON are logged first.
        val text = if (target.exists() && target.isFile) {
            val read = runCatching { target.readText(StandardCharsets.UTF_8) }
            read.exceptionOrNull()?.let { error ->
                Log.w("V2RaySocks", "Read template failed file=${target.absolutePath}, reason=${error.message}")
            }
            read.getOrNull()?.let { content ->
                if (!CodeGen.isValidJson(content)) {
                    Log.w("V2RaySocks", "Template json invalid file=${target.absolutePath}")
                    null
                } else {
                    content
                }
            }
        } else {
            null
        }
        if (text == null) {
            error("Invalid VPN template: ${target.name}")
        }
        val paths = ConfigPaths(
            text,
            target.absolutePath,
            MessageDigest.getInstance("SHA-256")
                .digest(text.toByteArray(StandardCharsets.UTF_8))
                .take(8)
                .joinToString("") { "%02x".format(it) }
        )
        // Clearing the whole map before adding the new entry keeps it at no more than 8 entries.
        if (templateCache.size >= 8) {
            templateCache.clear()
        }
        templateCache[target.absolutePath] = fileStamp to paths
        return paths
    }

    /**
     * Works like buildConfigAsync, except the given nodes replace the package's nodes and no
     * local-node filtering is applied.
     */
    suspend fun buildConfigWithNodes(
        userPackage: UserPackage,
        region: String,
        adBlockValue: String,
        nodes: List<Node>
    ): Result<ConfigResult> = withContext(Dispatchers.IO) {
        runCatching {
            val template = loadTemplateByName(detectRegion(region))
            val packageWithNodes = UserPackage.withNodes(userPackage, nodes)
            val stack = settings.tunStack
            val ipv6Enabled = ipv6Checker.isIpv6Reachable()
            val file = cacheFile(packageWithNodes, region, adBlockValue, template.hash, stack, ipv6Enabled)
            buildConfig(packageWithNodes, region, adBlockValue, template, file, stack, ipv6Enabled)
        }
    }

    /**
     * Fails when no valid template set is available; otherwise templateSet.file is treated as the
     * directory holding the config_*.json files.
     */
    fun loadTemplateByName(region: String): ConfigPaths {
        val templateSet = templateSets.loadValidSet()
        if (templateSet == null) {
            error("Sing-box template set is unavailable")
        }
        return loadTemplate(templateSet.file, region)
    }

    /**
     * Delegates directly, so it has the same region filtering, dispatcher and failure handling as
     * buildConfigAsync.
     */
    suspend fun generateConfig(
        userPackage: UserPackage,
        region: String,
        adBlockValue: String
    ): Result<ConfigResult> = buildConfigAsync(userPackage, region, adBlockValue)

    companion object {
        // Removed from TUN inbounds entirely when IPv6 is off.
        val IPV6_ADDRESS_KEYS: List<String> =
            listOf("inet6_address", "inet6_route_address", "inet6_route_exclude_address")
        // Filtered entry by entry when IPv6 is off, keeping the IPv4 items.
        val ADDRESS_KEYS: List<String> =
            listOf("address", "route_address", "route_exclude_address")

        // When no outbound has the tag, adds a selector with direct and block, defaulting to
        // direct. Otherwise it keeps the existing entries in order and drops duplicates and nulls,
        // though blank strings stay. It then appends direct and block if missing and replaces a
        // blank or missing default with direct.
        fun ensureSelector(tag: String, outbounds: ArrayList<MutableMap<String, Any?>>) {
            val selector = outbounds.firstOrNull { item -> item["tag"]?.toString() == tag }
            if (selector == null) {
                outbounds.add(
                    linkedMapOf(
                        "tag" to tag,
                        "type" to "selector",
                        "outbounds" to listOf("direct", "block"),
                        "default" to "direct"
                    )
                )
                return
            }

            val tags = LinkedHashSet<String>().also { tags ->
                selector["outbounds"]?.takeIf { it is List<*> }?.let { list ->
                    val items = list as List<*>
                    for (item in items) {
                        (item?.toString())?.let(tags::add)
                    }
                }
                tags.add("direct")
                tags.add("block")
            }.toList()
            selector["outbounds"] = tags
            val currentDefault = selector["default"]?.toString()?.takeIf { it.isNotBlank() } ?: "direct"
            selector["default"] = currentDefault
        }

        // Existing selector entries are deduplicated in order, then node ids are appended.
        // selectorMain also gets direct and auto, and selectorOther gets direct. An empty result
        // becomes ["direct"]. For example, selectorMain ["auto"] with nodes n1 and n2 becomes
        // ["auto","n1","n2","direct"]. A selector absent from the template is only logged.
        fun injectNodeTags(
            outbounds: ArrayList<MutableMap<String, Any?>>,
            tag: String,
            nodeIds: ArrayList<String>,
            template: String
        ) {
            val selector = outbounds.firstOrNull { item -> item["tag"]?.toString() == tag }
            if (selector == null) {
                Log.w("V2RaySocks", "$tag not found in template=$template, node IDs not injected")
                return
            }

            val tags = LinkedHashSet<String>().also { tags ->
                selector["outbounds"]?.takeIf { it is List<*> }?.let { list ->
                    val items = list as List<*>
                    for (item in items) {
                        (item?.toString())?.let(tags::add)
                    }
                }
                tags.addAll(nodeIds)
                if (tag == "selectorMain") {
                    tags.add("direct")
                    tags.add("auto")
                }
                if (tag == "selectorOther") {
                    tags.add("direct")
                }
                if (tags.isEmpty()) tags.add("direct")
            }.toList()
            selector["outbounds"] = tags
        }

        // Returns new string-keyed copies of the map items of a list and skips everything else. A
        // non-list input gives an empty list, never null.
        fun Read(value: Any?): ArrayList<MutableMap<String, Any?>> {
            val result = ArrayList<MutableMap<String, Any?>>()
            val list = value as? List<*> ?: return result
            for (item in list) {
                val map = item as? Map<*, *> ?: continue
                result.add(LinkedHashMap(JsonMaps.toStringKeyMap(map)))
            }
            return result
        }

        // Case-insensitive: only "on" maps to "on", and every other input maps to "off".
        fun parseAdBlockFlag(value: String): String {
            return if (value.lowercase(Locale.ROOT) == "on") "on" else "off"
        }

        // Normalizes to one of four template names. "Russia" gives "russia", while "Germany" or an
        // empty string gives "other".
        fun detectRegion(region: String): String {
            return when (region.lowercase(Locale.ROOT)) {
                "china" -> "china"
                "iran" -> "iran"
                "russia" -> "russia"
                else -> "other"
            }
        }

        // Returns the same package instance when filtering removed nothing. Otherwise it logs how
        // many nodes were excluded and returns a copy with the remaining nodes.
        fun filterRegionNodes(
            userPackage: UserPackage,
            region: String,
            localNodesEnabled: Boolean
        ): UserPackage {
            val filteredNodes = JsonMaps.filterLocalNodes(userPackage.nodes, region, localNodesEnabled)
            if (filteredNodes.size == userPackage.nodes.size) return userPackage
            Log.i(
                "V2RaySocks",
                "Local nodes disabled region=${region} sid=${userPackage.sid} " +
                        "excluded=${userPackage.nodes.size - filteredNodes.size}"
            )
            return UserPackage.withNodes(userPackage, filteredNodes)
        }
    }
}
