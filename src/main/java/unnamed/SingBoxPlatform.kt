/*
 * Connects the libbox core to an Android VPN service by implementing its platform interface.
 * Socket protection, tunnel creation, interface listing, local DNS and default-interface listeners
 * are handed to the service and the underlying network monitor. Shell, bridge, notification and
 * neighbor hooks are empty, return fixed values or throw. openTun releases any earlier tunnel and
 * builds a new one from the core's TunOptions. On success it stores the descriptor on the service
 * and publishes a bumped generation to SingBoxStateHolder. Listener add and remove run on the
 * monitor's worker thread, and the caller blocks until they finish.
 */
package unnamed

import android.os.Build
import android.util.Log
import com.pelvadex.android.R
import com.pelvadex.android.vpn.SiuVpnService
import io.nekohasekai.libbox.BridgeOptions
import io.nekohasekai.libbox.BridgeSession
import io.nekohasekai.libbox.ConnectionOwner
import io.nekohasekai.libbox.InterfaceUpdateListener
import io.nekohasekai.libbox.Libbox
import io.nekohasekai.libbox.LocalDNSTransport
import io.nekohasekai.libbox.NeighborUpdateListener
import io.nekohasekai.libbox.NetworkInterfaceIterator
import io.nekohasekai.libbox.Notification
import io.nekohasekai.libbox.PlatformInterface
import io.nekohasekai.libbox.PlatformUser
import io.nekohasekai.libbox.ShellSession
import io.nekohasekai.libbox.StringIterator
import io.nekohasekai.libbox.TunOptions
import io.nekohasekai.libbox.WIFIState
import kotlinx.coroutines.flow.update

/**
 * libbox platform interface backed by the VPN service and the underlying network monitor.
 */
class SingBoxPlatform(
  private val service: SiuVpnService,
  private val monitor: UnderlyingNetworkMonitor,
) : PlatformInterface {

  /**
   * Set on the first findConnectionOwner call so its warning is logged once per platform instance.
   * It is a plain var with no synchronization.
   */
  private var hasLoggedPerAppUnsupported = false

  /**
   * usePlatformAutoDetectInterfaceControl returns true, so the core passes its sockets here.
   * protect keeps a socket's traffic out of the tunnel. A false result becomes an
   * IllegalStateException through error().
   */
  override fun autoDetectInterfaceControl(fd: Int) {
    if (!service.protect(fd)) {
      error("Failed to protect socket fd=$fd")
    }
  }

  override fun openTun(options: TunOptions): Int {
    // The old tunnel is released before a new one is built, so a reopen replaces the descriptor
    // instead of holding two.
    service.releaseTunnel()

    // An MTU below 1280 is raised to it, so 1000 becomes 1280 and 9000 stays 9000.
    val builder = service.Builder()
        .setSession(service.getString(R.string.app_name))
        .setMtu(options.getMTU().coerceAtLeast(1280))
        .setMetered(false)

    val ownPackage = service.packageName
    // The app's own package is skipped and duplicates are removed by toSet. Each add runs in
    // runCatching, so a package that is not installed is only logged.
    service.disallowedApps
        .asSequence()
        .filter { it != ownPackage }
        .toSet()
        .forEach { packageName ->
          runCatching {
            builder.addDisallowedApplication(packageName)
            Log.i("V2RaySocks", "Added disallowed application for VPN bypass: $packageName")
          }.onFailure { Log.e("V2RaySocks", "Ignored VPN builder error", it) }
        }

    // Any address that fails to add is logged and skipped, so one bad prefix does not stop the
    // tunnel from being built.
    options.getInet4Address()?.let { prefixes ->
      while (prefixes.hasNext()) {
        val prefix = prefixes.next()
        runCatching {
          builder.addAddress(prefix.address(), prefix.prefix())
        }.onFailure { Log.e("V2RaySocks", "Ignored VPN builder error", it) }
      }
    }
    options.getInet6Address()?.let { prefixes ->
      while (prefixes.hasNext()) {
        val prefix = prefixes.next()
        runCatching {
          builder.addAddress(prefix.address(), prefix.prefix())
        }.onFailure { Log.e("V2RaySocks", "Ignored VPN builder error", it) }
      }
    }

    // Counts routes the core supplied, including ones whose addRoute failed. One failed route
    // therefore still turns off the default-route fallback below.
    var routeCount = 0
    options.getInet4RouteAddress()?.let { prefixes ->
      while (prefixes.hasNext()) {
        val prefix = prefixes.next()
        runCatching { builder.addRoute(prefix.address(), prefix.prefix()) }
          .onFailure { Log.e("V2RaySocks", "Ignored VPN builder error", it) }
        routeCount++
      }
    }
    options.getInet6RouteAddress()?.let { prefixes ->
      while (prefixes.hasNext()) {
        val prefix = prefixes.next()
        runCatching { builder.addRoute(prefix.address(), prefix.prefix()) }
          .onFailure { Log.e("V2RaySocks", "Ignored VPN builder error", it) }
        routeCount++
      }
    }
    options.getInet4RouteRange()?.let { prefixes ->
      while (prefixes.hasNext()) {
        val prefix = prefixes.next()
        runCatching { builder.addRoute(prefix.address(), prefix.prefix()) }
          .onFailure { Log.e("V2RaySocks", "Ignored VPN builder error", it) }
        routeCount++
      }
    }
    options.getInet6RouteRange()?.let { prefixes ->
      while (prefixes.hasNext()) {
        val prefix = prefixes.next()
        runCatching { builder.addRoute(prefix.address(), prefix.prefix()) }
          .onFailure { Log.e("V2RaySocks", "Ignored VPN builder error", it) }
        routeCount++
      }
    }

    // Excluded routes do not add to routeCount.
    options.getInet4RouteExcludeAddress()?.let { prefixes ->
      while (prefixes.hasNext()) {
        val prefix = prefixes.next()
        runCatching {
          addExcludedRoute(builder, prefix.address(), prefix.prefix())
        }.onFailure { Log.e("V2RaySocks", "Ignored VPN builder error", it) }
      }
    }
    options.getInet6RouteExcludeAddress()?.let { prefixes ->
      while (prefixes.hasNext()) {
        val prefix = prefixes.next()
        runCatching {
          addExcludedRoute(builder, prefix.address(), prefix.prefix())
        }.onFailure { Log.e("V2RaySocks", "Ignored VPN builder error", it) }
      }
    }

    // No routes from the core: route all traffic through the tunnel.
    if (routeCount == 0) {
      // These two calls sit outside runCatching, so a failure here escapes openTun.
      builder.addRoute("0.0.0.0", 0)
      builder.addRoute("::", 0)
    }

    // Private network ranges are excluded after the core's routes, so on API 33+ they bypass the
    // tunnel. On older versions the step is only logged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      privateNetworkRoutes.forEach { route ->
        runCatching {
          addExcludedRoute(builder, route.address, route.prefixLength)
        }.onFailure { Log.e("V2RaySocks", "Ignored VPN builder error", it) }
      }
    } else {
      Log.w("V2RaySocks", "excludeRoute requires API 33+, skip private network bypass")
    }

    // One runCatching wraps the whole loop. A throw stops any remaining servers, while servers
    // added before it are kept. Blank entries are trimmed and skipped.
    runCatching {
      val servers = options.getDNSServerAddress()
      while (servers.hasNext()) {
        servers.next().trim().takeIf { it.isNotEmpty() }?.let(builder::addDnsServer)
      }
    }.onFailure { Log.e("V2RaySocks", "Ignored VPN builder error", it) }

    // A null from establish is treated as failure and thrown at the end of the method.
    val fileDescriptor = builder.establish()
    if (fileDescriptor != null) {
      service.tunnelDescriptor = fileDescriptor
      // Incremented only on success, and the new count is published to SingBoxStateHolder.
      service.generation++
      SingBoxStateHolder.state.update { it.copy(routeGeneration = service.generation) }
      // Only the integer fd goes back to the core. The ParcelFileDescriptor stays in
      // service.tunnelDescriptor, so the service still owns it.
      return fileDescriptor.fd
    }

    error("Failed to establish VPN interface")
  }

  /**
   * Always reports empty SSID and BSSID strings.
   */
  override fun readWIFIState(): WIFIState = Libbox.newWIFIState("", "")

  override fun findConnectionOwner(
    ipProtocol: Int,
    sourceAddress: String,
    sourcePort: Int,
    destinationAddress: String,
    destinationPort: Int,
  ): ConnectionOwner {
    if (!hasLoggedPerAppUnsupported) {
      hasLoggedPerAppUnsupported = true
      Log.w("V2RaySocks", "findConnectionOwner is not implemented; per-app connection ownership is unavailable")
    }
    // Every call returns the same placeholder: user 0, "unknown" and no package names. Per-app
    // rules therefore have nothing to match.
    return ConnectionOwner().apply {
      userId = 0
      userName = "unknown"
      androidPackageNames = EmptyStringIterator
      processPath = ""
    }
  }

  override fun closeDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
    // submit().get() blocks until the task ends. Running directly when already on the worker
    // avoids that thread waiting on its own queued task. An exception from removeListener reaches
    // the caller wrapped in ExecutionException.
    val action = { monitor.removeListener(listener) }
    // Run on the monitor's worker thread and wait until it is done.
    if (Thread.currentThread() == monitor.workerThread) {
      action()
      return
    }
    monitor.executor.submit { action() }.get()
  }

  override fun getInterfaces(): NetworkInterfaceIterator {
    // Any failure to list interfaces gives the core an empty iterator instead of an exception.
    return runCatching { buildDefaultRouteInterfaces(service, monitor) }
      .onFailure { Log.e("V2RaySocks", "Failed to enumerate network interfaces", it) }
      .getOrDefault(EmptyNetworkInterfaceIterator)
  }

  override fun underNetworkExtension(): Boolean = false

  override fun includeAllNetworks(): Boolean = false

  /**
   * A new resolver backed by the monitor is created on every call.
   */
  override fun localDNSTransport(): LocalDNSTransport =
    LocalDNSResolver(monitor)

  override fun clearDNSCache() {}

  override fun sendNotification(notification: Notification) {
    Log.i("V2RaySocks", "Core notification: ${notification.getTitle()} ${notification.getBody()}")
  }

  override fun cancelNotification(identifier: String, id: Int) {}

  override fun startNeighborMonitor(listener: NeighborUpdateListener) {}

  override fun closeNeighborMonitor(listener: NeighborUpdateListener) {}

  override fun registerMyInterface(name: String) {}

  override fun useProcFS(): Boolean = false

  override fun usePlatformBridge(): Boolean = false

  override fun createBridge(options: BridgeOptions): BridgeSession {
    // Reached only if the core ignores usePlatformBridge returning false.
    throw UnsupportedOperationException("Platform bridge is disabled")
  }

  override fun usePlatformAutoDetectInterfaceControl(): Boolean = true

  override fun usePlatformShell(): Boolean = false

  override fun checkPlatformShell() {}

  override fun lookupUser(name: String): PlatformUser {
    // Shell entry points throw, in line with usePlatformShell returning false.
    throw UnsupportedOperationException("Platform shell is disabled")
  }

  override fun openShellSession(
    user: PlatformUser,
    pwd: String,
    termEnv: StringIterator,
    termLine: String,
    termBaud: Int,
    termFlags: Int,
  ): ShellSession {
    throw UnsupportedOperationException("Platform shell is disabled")
  }

  override fun tailscaleHostname(): String = ""

  override fun readSystemSSHHostKey(): String = ""

  override fun lookupSFTPServer(): String = ""

  override fun startDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
    // Works like closeDefaultInterfaceMonitor: the listener is added on the worker thread, or
    // directly if already on it, and the caller waits.
    val action = { monitor.addListener(listener) }
    // Run on the monitor's worker thread and wait until it is done.
    if (Thread.currentThread() == monitor.workerThread) {
      action()
      return
    }
    monitor.executor.submit { action() }.get()
  }
}
