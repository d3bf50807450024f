package com.pelvadex.android.vpn

/**
 * Manifest of the active template set. Both setId and sourceUrl may be null in a manifest.
 */
data class ActiveManifest(
    val setId: String?,
    val sourceUrl: String?,
    val activatedAtMs: Long,
)
