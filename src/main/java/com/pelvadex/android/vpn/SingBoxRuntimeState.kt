/*
 * Immutable snapshot of a VPN session: connection state, traffic totals and speeds, per-tag URL
 * test delays and times, the last error, and lease and fallback flags. Each field defaults to a
 * disconnected, zeroed state.
 */
package com.pelvadex.android.vpn

data class SingBoxRuntimeState(
    val connectionState: SingBoxConnectionState = SingBoxConnectionState.DISCONNECTED,
    val vpnUploadBytes: Long = 0L,
    val vpnDownloadBytes: Long = 0L,
    val vpnUploadSpeedBps: Long = 0L,
    val vpnDownloadSpeedBps: Long = 0L,
    val vpnTotalSpeedBps: Long = 0L,
    val urlTestDelayByTag: Map<String, Int> = emptyMap(),
    val urlTestUpdatedAtMs: Long = 0L,
    val urlTestTimeByTag: Map<String, Long> = emptyMap(),
    val lastError: String? = null,
    val lastErrorAtMs: Long = 0L,
    val activeLeaseId: String? = null,
    val usingFallback: Boolean = false,
    val rejectedPrimary: Boolean = false,
    val rejectedFallback: Boolean = false,
    val routeGeneration: Long = 0
)
