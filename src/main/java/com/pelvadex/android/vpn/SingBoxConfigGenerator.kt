/*
 * Holds an immutable lease record with an identity, a primary value, an optional fallback and
 * their templates.
 */
package com.pelvadex.android.vpn

class SingBoxConfigGenerator {
    data class ConfigLease(
        val id: String,
        val identity: String,
        val primary: String,
        val fallback: String?,
        val primaryTemplate: String,
        val fallbackTemplate: String?,
        val usableNodeIds: List<String>? = null
    )
}
