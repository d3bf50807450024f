package com.pelvadex.android.vpn

/**
 * Both setId and sourceUrl may be null in a manifest.
 */
class TemplateSetStore {

    /**
     * Manifest of the active template set.
     */
    private data class ActiveManifest(
        val setId: String?,
        val sourceUrl: String?,
        val activatedAtMs: Long,
    )
}
