/*
 * HelpTopic lists the help screen's topics in order, each tied to the HelpContent function that
 * draws it. The restart classes call the same functions again with the saved changed flags,
 * setting bit 0. HelpSectionRestart finds its function by the topic's ordinal. TitledBlock either
 * draws a title and text itself (kind 0) or, when built with changed, calls back into
 * HelpContent.showTitledSection.
 */
package unnamed

// The help topics' rows and blocks that HelpContent names.

/** A row of the mode table: the mode, where reachable and blocked sites go, and what traffic counts. */
class ModeRow(@JvmField val modeRes: Int, @JvmField val reachableRes: Int, @JvmField val blockedRes: Int, @JvmField val consumptionRes: Int)

/** A row of the latency table: the method and what it measures. */
class LatencyRow(@JvmField val typeRes: Int, @JvmField val descriptionRes: Int)

/** A help table's cell: its label (d) and its weight in the row (e). */
class kr1(@JvmField val d: Any?, @JvmField val e: Any?)

/** A titled help section's body (kind 0): the title, then the text. */
class TitledBlock private constructor(private val title: String, private val content: String, private val changed: Int, private val kind: Byte) : (Any?, Any?) -> Any? {
    /**
     * The two constructors differ only in argument order. The one taking changed first sets kind
     * to -1, which sends invoke down the restart path.
     */
    constructor(title: String, content: String, kind: Byte) : this(title, content, 0, kind)

    constructor(changed: Int, title: String, content: String) : this(title, content, changed, -1)

    override fun invoke(first: Any?, second: Any?): Any {
        val composer = first as fw
        // Any kind other than -1 draws the title and the text directly, not just kind 0.
        if (kind.toInt() == -1) {
            HelpContent.showTitledSection(title, content, composer, changed or 1)
        } else {
            xr2.b(title, null, 0L, 0L, uk0.h, 0L, null, 0L, 0, false, 0, 0, (composer.k(fy2.a) as dy2).h, composer, 0, 0, 65502)
            xr2.b(content, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, (composer.k(fy2.a) as dy2).l, composer, 0, 0, 65534)
        }
        return Unit
    }
}

/** Runs a help section again, as its restart scope would: 0 always-on, 1 overuse, 2 statistics, 3 mode, 4 rate, 5 latency. */
class HelpSectionRestart(private val changed: Int, private val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        val composer = first as fw
        // kind indexes entries, so kinds must follow the enum's declaration order. Reordering
        // topics changes which section a kind runs, and an out-of-range kind throws
        // IndexOutOfBoundsException.
        HelpTopic.entries[kind.toInt()].show(changed or 1, composer)
        return Unit
    }
}

/** Runs a help table's row again, as its restart scope would. */
class HelpTableBlock(private val columns: List<*>, private val isHeader: Boolean, private val changed: Int, private val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        // columns and isHeader are passed back exactly as saved, so the row is drawn again with
        // the same cells.
        HelpContent.showHelpTable(columns, isHeader, first as fw, changed or 1)
        return Unit
    }
}

/** Runs the help button again, as its restart scope would (kind 8). */
class CallbackBlock(private val onClick: () -> Any?, private val changed: Int, private val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        HelpContent.showHelpButton(onClick, first as fw, changed or 1)
        return Unit
    }
}

/** The help topics, as the help screen lists them, each with the section that shows it. */
enum class HelpTopic(val titleRes: Int, val show: (Int, fw) -> Unit) {
    /**
     * Declaration order sets both the listing order and the index that HelpSectionRestart's kind
     * refers to.
     */
    ALWAYS_ON(com.pelvadex.android.R.string.help_always_on_vpn_title, HelpContent::showAlwaysOnVpnHelp),
    OVERUSE(com.pelvadex.android.R.string.help_overuse_speed_limit_title, HelpContent::showOveruseHelp),
    STATISTICS(com.pelvadex.android.R.string.help_product_statistics_title, HelpContent::showStatisticsHelp),
    MODE(com.pelvadex.android.R.string.help_mode_intro_title, HelpContent::showModeHelp),
    RATE(com.pelvadex.android.R.string.help_rate_intro_title, HelpContent::showRateHelp),
    LATENCY(com.pelvadex.android.R.string.help_latency_intro_title, HelpContent::showLatencyHelp),
}
