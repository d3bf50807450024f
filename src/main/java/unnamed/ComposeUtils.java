package unnamed;

import android.graphics.Bitmap;
import android.view.DragEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import sun.misc.Unsafe;

/** The node card's dynamic-rate timeline; the file's other parts wait in ComposeUtils.2.java. */
public abstract class ComposeUtils {
    public static final void renderTimeline(
            String host, String port, DynamicRateRule dynamicRate, String routingRule, NoArgFunction onDismiss, GroupComposer composer, int changed) {
        composer.startRestartGroup(126166089);
        int dirty;
        // Each argument owns two flag bits: 4, 32, 256, 2048 and 16384 mean changed, and half of
        // each means unchanged. When the caller already set a pair, no comparison is made here.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(host) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.changed(port) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.changedInstance(dynamicRate) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composer.changed(routingRule) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= composer.changedInstance(onDismiss) ? 16384 : 8192;
        }

        // 0x2493 picks bit 0 and the lower bit of every pair, and 9362 is all lower bits set. The
        // body is skipped only when every argument reads unchanged.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
            // The rows are rebuilt when routingRule is flagged changed (bits 10-12 equal 2048),
            // when the rate map returned by dynamicRate changes, or on first use. A change to host
            // or port alone keeps the cached rows.
            boolean invalidateCache = (dirty & 0x1c00) == 2048 | composer.changed(dynamicRate != null ? dynamicRate.getRates() : null);
            Object remembered = composer.rememberedValue();
            if (invalidateCache || remembered == ComposerConstants.emptyMarker) {
                Map map = dynamicRate != null ? dynamicRate.getRates() : null;
                if (map == null) map = DefaultState.emptyMap;
                ZoneId srcZone = null;
                if (routingRule != null) {
                    String trimmed = StringUtils.trim(routingRule).toString();
                    if (trimmed != null) {
                        String zoneStr = trimmed.length() <= 0 ? null : trimmed;
                        if (zoneStr != null) {
                            String upper = zoneStr.toUpperCase(Locale.ROOT);
                            upper.getClass();
                            // These two names are mapped to a region id before parsing.
                            if (upper.equals("PRC") || upper.equals("CHINA")) {
                                zoneStr = "Asia/Shanghai";
                            }
                            try {
                                srcZone = ZoneId.of(zoneStr);
                            } catch (Exception e) {
                                try {
                                    // Three-letter ids are retried through the short-id alias map.
                                    // If both attempts fail the zone stays null, and labels are
                                    // shown in the rule's own clock without conversion.
                                    srcZone = ZoneId.of(zoneStr, ZoneId.SHORT_IDS);
                                } catch (Exception ignored) {
                                    srcZone = null;
                                }
                            }
                        }
                    }
                }
                ZoneId userZone = ZoneId.systemDefault();
                // Conversion is anchored to the source zone's current date, so the offsets used
                // are the ones in force today.
                LocalDate srcToday = srcZone != null ? LocalDate.now(srcZone) : null;
                LocalDate userToday = (srcZone != null && srcToday != null) ? srcToday.atStartOfDay(srcZone).withZoneSameInstant(userZone).toLocalDate() : null;
                Iterable entries = (Iterable) map.entrySet();
                int capacity = AppUtils.sizeOrDefault(entries, 10);
                ArrayList tmpDList = new ArrayList<>(capacity);
                for (Map.Entry pair : (Iterable<Map.Entry>) entries) {
                    String key = StringUtils.trim((String) pair.getKey()).toString();
                    // The "other" row keeps its raw key and gets the highest sort value,
                    // Integer.MAX_VALUE.
                    if (CaseInsensitive.matches(key, "other", true)) {
                        double value = ((Number) pair.getValue()).doubleValue();
                        tmpDList.add(new RateEntry(key, value, true, Integer.MAX_VALUE));
                    } else {
                        TimeWindow parsed = TimeFormats.parseWindow(key);
                        TimeRangeLabel rangeLabel = null;
                        if (parsed != null) {
                            int startMin = parsed.start;
                            int endMin = parsed.end;
                            // A window that ends at or before its start runs into the next day.
                            int durationMin = endMin <= startMin ? endMin + 1440 : endMin;
                            if (srcZone != null && srcToday != null && userToday != null) {
                                // floorDiv and floorMod keep the clock in 0..23:59 and carry whole
                                // days into the date. A start of 1440 becomes 00:00 on the next
                                // day.
                                int startDayOffset = Math.floorDiv(startMin, 1440);
                                int startClock = Math.floorMod(startMin, 1440) / 60;
                                int startMin2 = Math.floorMod(startMin, 1440) % 60;
                                LocalTime srcStartLocalTime = LocalTime.of(startClock, startMin2);
                                LocalDate srcStartDate = srcToday.plusDays(startDayOffset);
                                ZonedDateTime srcStartZdt = ZonedDateTime.of(srcStartDate, srcStartLocalTime, srcZone);
                                srcStartZdt.getClass();

                                int endDayOffset = Math.floorDiv(durationMin, 1440);
                                int endClock = Math.floorMod(durationMin, 1440) / 60;
                                int endMin2 = Math.floorMod(durationMin, 1440) % 60;
                                LocalTime srcEndLocalTime = LocalTime.of(endClock, endMin2);
                                LocalDate srcEndDate = srcToday.plusDays(endDayOffset);
                                ZonedDateTime srcEndZdt = ZonedDateTime.of(srcEndDate, srcEndLocalTime, srcZone);
                                srcEndZdt.getClass();

                                ZonedDateTime localStartZdt = srcStartZdt.withZoneSameInstant(userZone);
                                ZonedDateTime localEndZdt = srcEndZdt.withZoneSameInstant(userZone);

                                LocalTime localStartLt = localStartZdt.toLocalTime();
                                localStartLt.getClass();
                                DateTimeFormatter fmt = TimeFormats.clockFormatter;
                                String startStr = localStartLt.format(fmt);
                                startStr.getClass();

                                LocalTime localEndLt = localEndZdt.toLocalTime();
                                localEndLt.getClass();
                                String endStr = localEndLt.format(fmt);
                                endStr.getClass();

                                String label = Formats.join(startStr, "-", endStr);
                                // Rows are ordered by the converted local start, not by the source
                                // start.
                                int sortMin = (localStartZdt.toLocalTime().getHour() * 60) + localStartZdt.toLocalTime().getMinute();
                                rangeLabel = new TimeRangeLabel(label, sortMin);
                            } else {
                                String startStr;
                                // Without a zone, 1440 is shown as "24:00" rather than wrapping to
                                // "00:00". The end label uses the raw end, so no day is added
                                // here.
                                if (startMin == 1440) {
                                    startStr = "24:00";
                                } else {
                                    LocalTime startLt = LocalTime.of(Math.floorMod(startMin, 1440) / 60, Math.floorMod(startMin, 1440) % 60);
                                    startStr = startLt.format(TimeFormats.clockFormatter);
                                    startStr.getClass();
                                }
                                String endStr;
                                if (endMin == 1440) {
                                    endStr = "24:00";
                                } else {
                                    LocalTime endLt = LocalTime.of(Math.floorMod(endMin, 1440) / 60, Math.floorMod(endMin, 1440) % 60);
                                    endStr = endLt.format(TimeFormats.clockFormatter);
                                    endStr.getClass();
                                }
                                String label = Formats.join(startStr, "-", endStr);
                                rangeLabel = new TimeRangeLabel(label, startMin);
                            }
                        }
                        String cleanKey = rangeLabel != null ? rangeLabel.label : key;
                        double value = ((Number) pair.getValue()).doubleValue();
                        int sortOrder;
                        if (rangeLabel != null) {
                            sortOrder = rangeLabel.sortMinute;
                        } else {
                            TimeWindow reparsed = TimeFormats.parseWindow(key);
                            Integer start = reparsed == null ? null : reparsed.start;
                            // A key that does not parse as a window sorts at 2147483646, one below
                            // the "other" row.
                            sortOrder = start != null ? start.intValue() : 2147483646;
                        }
                        tmpDList.add(new RateEntry(cleanKey, value, false, sortOrder));
                    }
                }

                OneArgFunction[] comparators = new OneArgFunction[]{new SortKey((byte) 25), new SortKey((byte) 26), new SortKey((byte) 27)};
                Iterable sortedRates = CollectionUtils.sortedWith(tmpDList, new ComparatorSort(comparators, (byte) 0));
                int mapCapacity = AppUtils.sizeOrDefault(sortedRates, 10);
                ArrayList displayRows = new ArrayList<>(mapCapacity);
                remembered = displayRows;
                for (RateEntry rate : (Iterable<RateEntry>) sortedRates) {
                    String label = rate.label;
                    Double rateValue = rate.value;
                    displayRows.add(new RateRow(label, rateValue));
                }
                composer.updateRememberedValue(remembered);
            }
            List rateRows = (List) remembered;
            DialogParts.alertDialog(onDismiss,
                    ComposableLambdas.rememberLambda(-268852079, new DialogContent(onDismiss, (byte) 9), composer), null, null,
                    ComposableLambdas.rememberLambda(1065911701, new ProtocolLabelContent(port, host, (byte) 2), composer),
                    ComposableLambdas.rememberLambda(-747881002, new RatePlanComposable(rateRows, (byte) 0), composer),
                    null, 0L, 0L, 0L, 0L, null, composer, dirty >> 12 & 14 | 0x1b0030, 16284);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdate endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The binding receives the caller's original flags, not the computed ones, so a
            // restarted call compares again.
            endRestartGroup.binding = new TimelineUpdate(host, port, dynamicRate, routingRule, onDismiss, changed);
        }
    }

}
