// Stand-in for the SharedPreferences.edit extension of androidx.core:core-ktx, which no reachable
// registry serves: runs the block on an editor and applies it.
package androidx.core.content

import android.content.SharedPreferences

/**
 * Always applies: unlike core-ktx's edit, it takes no commit flag.
 */
inline fun SharedPreferences.edit(action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    editor.action()
    editor.apply()
}
