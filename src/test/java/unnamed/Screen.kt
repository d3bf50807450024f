/*
 * Prints an activity's view tree as indented text and performs user actions found by shown labels.
 * text prints the content view and a showing dialog; act looks for its target in the dialog when
 * one shows, else in the window, and settles afterwards; settle advances the main looper and polls
 * until the printed text stops changing. Tests assert on the printed lines, so the format each
 * view kind gets here is what they match.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The main window as a user meets it: its views printed as text, and a user's actions on them. */
object Screen {
    /** The window's views, then those of a dialog it shows, under "[dialog]". */
    fun text(activity: Activity): String = StringBuilder().also { out ->
        print(activity.findViewById<View>(android.R.id.content)!!, 0, out)
        dialog()?.let { out.append("[dialog]\n"); print(it, 1, out) }
    }.toString()

    /**
     * Only the latest dialog is looked at, and only while it shows.
     */
    private fun dialog(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(android.R.id.content)

    /**
     * A recognized view prints one line at its depth; other views print nothing, but their
     * children are still walked.
     */
    private fun print(view: View, depth: Int, out: StringBuilder) {
        val line = when (view) {
            is EditText -> {
                val value = view.text.toString()
                "[${view.hint}: ${if (view.transformationMethod is PasswordTransformationMethod) "•".repeat(value.length) else value}]" +
                    if (view.isEnabled) "" else " (disabled)"
            }
            is CheckBox -> "[${if (view.isChecked) "x" else " "}] ${view.text}"
            is Button -> "(${view.text})" + if (view.isEnabled) "" else " (disabled)"
            is TextView -> view.text.toString()
            is ImageView -> view.contentDescription?.let { "<$it>" } ?: view.drawable?.let { "<image>" }
            else -> null
        }
        if (line != null) out.append("  ".repeat(depth)).append(line).append('\n')
        // A group with a single child does not indent it, so wrapper layouts add no depth; only
        // groups with two or more children step the depth by one.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i)!!, depth + if (view.childCount > 1) 1 else 0, out)
    }

    /**
     * Runs one action: `tap <shown text>` (on the view, or the card it is in), `hold <shown text>`
     * (a long press), `type <field hint> = <text>`, `back` or `screen`.
     */
    fun act(activity: Activity, action: String) {
        val root = dialog() ?: activity.findViewById<View>(android.R.id.content)!!
        // EditText is excluded, so a field whose hint equals a label is never tapped.
        fun shown(label: String) = find(root, label.trim()) { it !is EditText }
        fun up(view: View) = generateSequence(view) { it.parent as? View }
        when {
            // Climbs from the found view, itself included, to the first clickable one, so a label
            // inside a card clicks the card; with none clickable the view itself gets the click.
            action.startsWith("tap ") -> shown(action.removePrefix("tap ")).let { up(it).firstOrNull { v -> v.isClickable } ?: it }.performClick()
            // Unlike tap, hold throws NoSuchElementException when no view up the chain is
            // long-clickable.
            action.startsWith("hold ") -> up(shown(action.removePrefix("hold "))).first { it.isLongClickable }.performLongClick()
            action.startsWith("type ") -> {
                // Splits at the first =, so the text may contain = itself: "Email = a=b" types
                // a=b.
                val (hint, text) = action.removePrefix("type ").split("=", limit = 2).map { it.trim() }
                val field = find(root, hint) { it is EditText } as EditText
                // Focus comes first, as with a user's typing, so focus listeners run before the
                // text changes.
                field.requestFocus()
                field.setText(text)
            }
            action == "back" -> activity.onBackPressed()
            // screen only settles; any other word fails.
            action != "screen" -> error("unknown action: $action")
        }
        settle(activity)
    }

    /**
     * Lets the main looper and the app's background work run until the screen stays the same for
     * a while; the main looper's clock moves on as it waits.
     */
    fun settle(activity: Activity) {
        var last = ""
        var still = 0
        val end = System.currentTimeMillis() + 10_000
        // Stops after five unchanged prints in a row or ten seconds of wall clock, without failing
        // on timeout, so the test's own assertion reports a screen that never settled.
        while (still < 5 && System.currentTimeMillis() < end) {
            // Moves the looper clock on by 40 ms, running delayed posts that fall due, so the
            // app's timers advance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            val now = text(activity)
            still = if (now == last) still + 1 else 0
            last = now
            // The real sleep gives background threads time to post their results.
            Thread.sleep(40)
        }
    }

    /** The view showing [label] that [accept] takes: a button, then a toggle, then a plain text. */
    fun find(root: View, label: String, accept: (View) -> Boolean): View =
        all(root).filter { accept(it) && ((it as? EditText)?.hint ?: (it as? TextView)?.text)?.toString() == label }
            .sortedBy { if (it is CompoundButton) 1 else if (it is Button) 0 else 2 }.firstOrNull() ?: error("nothing shows \"$label\"")

    /**
     * The view and all its descendants, parents before children.
     */
    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)!!) } else emptyList()
}
