/*
 * Holds the pieces of a rate timeline: parsing "HH:mm-HH:mm" window keys into minute ranges,
 * holders for entries and table rows, a comparator over several sort keys, and two lambdas that
 * draw the dialog's title and run the timeline again. SortKey instances go into ComparatorSort's
 * key array, which tries each in turn and stops at the first difference. parseWindow gives
 * TimeWindow minutes, while a RateEntry's isOther and sortOrder are what the sort keys read.
 */
package unnamed

import java.time.format.DateTimeFormatter

// The dynamic-rate timeline's rows: each rate window of a rule, shown in the device's time zone.

/** A window of the day in minutes from midnight; an end at or before the start runs into the next day. */
class TimeWindow(@JvmField val start: Int, @JvmField val end: Int)

object TimeFormats {
    /**
     * Shared by all callers; DateTimeFormatter is immutable, so one instance serves every thread.
     */
    @JvmField
    val clockFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    /**
     * Hours take one or two digits and minutes exactly two, with optional spaces around the dash;
     * matchEntire requires the whole trimmed key to match.
     */
    private val WINDOW = Regex("""(\d{1,2}):(\d{2})\s*-\s*(\d{1,2}):(\d{2})""")

    /** A key such as "08:00-18:30"; null for anything else. */
    @JvmStatic
    fun parseWindow(key: String): TimeWindow? {
        val match = WINDOW.matchEntire(key.trim()) ?: return null
        // Each group holds at most two digits, so toInt never throws.
        val (startHour, startMinute, endHour, endMinute) = match.destructured.toList().map { it.toInt() }
        // Hour 24 passes, so "24:00" gives minute 1440; an hour of 25 or a minute of 60 gives
        // null.
        if (startHour > 24 || endHour > 24 || startMinute > 59 || endMinute > 59) return null
        // Example: "08:00-18:30" gives 480 and 1110; "22:00-06:00" gives 1320 and 360, an end
        // before the start.
        return TimeWindow(startHour * 60 + startMinute, endHour * 60 + endMinute)
    }
}

/** A window's label in the device's time and where it sorts. */
class TimeRangeLabel(@JvmField val label: String, @JvmField val sortMinute: Int)

/** A rate of the rule: its label, the rate, whether it is the "other" rest of the day, and where it sorts. */
class RateEntry(@JvmField val label: String, @JvmField val value: Double, @JvmField val isOther: Boolean, @JvmField val sortOrder: Int)

/**
 * A row of the rate table, the period (first) and its rate (second); or a row of the help's rate
 * table, the rate type, how it works and where to see it.
 */
class RateRow private constructor(
    @JvmField val first: String?,
    @JvmField val second: Double?,
    @JvmField val typeRes: Int,
    @JvmField val featureRes: Int,
    @JvmField val inspectRes: Int,
) {
    /**
     * A rate table row: the three resource ids are 0.
     */
    constructor(first: String, second: Double) : this(first, second, 0, 0, 0)

    /**
     * A help row: first and second are null.
     */
    constructor(typeRes: Int, featureRes: Int, inspectRes: Int) : this(null, null, typeRes, featureRes, inspectRes)
}

/** The rate entries' sort keys: the "other" row last (25), then by start (26), then by label (27). */
class SortKey(private val kind: Byte) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Anything other than a RateEntry fails this cast with ClassCastException.
        val entry = p1 as RateEntry
        return when (kind.toInt()) {
            // false sorts before true, so entries that are not the "other" rest come first.
            25 -> entry.isOther
            26 -> entry.sortOrder
            else -> entry.label
        }
    }
}

/** Compares by each key in turn (kind 0). */
class ComparatorSort(private val keys: Array<(Any?) -> Any?>, private val kind: Byte) : Comparator<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(first: Any?, second: Any?): Int {
        for (key in keys) {
            // compareValues puts null before any value; the next key is tried only on a tie.
            val order = compareValues(key.invoke(first) as Comparable<Any>?, key.invoke(second) as Comparable<Any>?)
            if (order != 0) return order
        }
        // Equal under every key, which is also the result for an empty key array.
        return 0
    }
}

/** The timeline dialog's title: the node's name and the rule's time zone. */
class ProtocolLabelContent(private val port: String?, private val host: String?, private val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        val composer = first as fw
        // A null host and a blank port give an empty title; with both, "host · port".
        composer.text(listOfNotNull(host, port?.takeIf { it.isNotBlank() }).joinToString(" · "))
        return Unit
    }
}

/** Runs the timeline again with its arguments, as a restart scope would. */
class TimelineUpdate(
    private val host: String?, private val port: String?, private val dynamicRate: DynamicRateRule?, private val routingRule: String?,
    private val onDismiss: () -> Any?, private val changed: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        // The or sets the lowest bit of the passed flags, whatever they were.
        ComposeUtils.renderTimeline(host, port, dynamicRate, routingRule, onDismiss, first as GroupComposer, changed or 1)
        return Unit
    }
}
