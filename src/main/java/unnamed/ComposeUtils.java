/*
 * Composable renderers for a node card: a latency pill, a flag-or-text badge, a scrollable row of
 * tag images, the card itself and a dialog that lists dynamic rates by time window. Every function
 * follows one protocol: it opens a restart group, folds a changed/unchanged answer for each
 * argument into a dirty mask, then either runs its body or calls skipToGroupEnd, and finally
 * attaches a binding that captures its arguments for a later re-run. renderServerCard builds the
 * split tags, the trimmed rate case, the matching DynamicRateRule and a zone name through a chain
 * of remembered values, each rebuilt only when its inputs report a change. When the card's
 * remembered expansion flag is true, it calls renderTimeline with that rule and with its own
 * zoneName argument. renderTimeline converts each rate window from the parsed source zone into the
 * device's default zone. renderTagRow calls renderTagImage once per tag.
 */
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

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import sun.misc.Unsafe;

/**
 * The node card with its latency, tags and tag images, the flag badge and the dynamic-rate timeline; the file's other parts
 * wait in ComposeUtils.2.java.
 */
public abstract class ComposeUtils {
    /**
     * Builds a cached list of RateRow entries from the rule's rate map, then shows them in an
     * alert dialog titled from host and port. The list is rebuilt only when routingRule or the
     * rate map changes, so host and port changes alone reuse the cached rows. onDismiss is wired
     * both to the dialog's own dismiss and to the DialogContent lambda.
     */
    public static final void renderTimeline(
            String host, String port, DynamicRateRule dynamicRate, String routingRule, Function0 onDismiss, GroupComposer composer, int changed) {
        composer.startRestartGroup(126166089);
        int dirty;
        // Each argument owns a three-bit slot in the mask (slot 0 is bits 1-3, slot 1 is bits 4-6,
        // and so on). A slot is probed only when the caller left it zero; the probe then writes 4
        // for changed or 2 for unchanged, shifted into the slot. For example, host occupies the 6
        // mask, and port's slot uses 16 or 32.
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

        // 0x2493 keeps bit 0 and the low bit pair of all five slots, and 9362 is the value when
        // every slot reads "unchanged" (2+16+128+1024+8192). The body may be skipped only in that
        // case, with bit 0 clear.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
            // 0x1c00 is routingRule's slot, so a value of 2048 means the caller or the probe
            // flagged routingRule as changed. The rate map is compared separately, so a new rule
            // object holding an equal map does not rebuild the rows.
            boolean invalidateCache = (dirty & 0x1c00) == 2048 | composer.changed(dynamicRate != null ? dynamicRate.getRates() : null);
            Object remembered = composer.rememberedValue();
            // The empty marker means this is the first pass and nothing has been stored yet, so
            // the rows must be built regardless of the change flags.
            if (invalidateCache || remembered == ComposerConstants.emptyMarker) {
                Map map = dynamicRate != null ? dynamicRate.getRates() : null;
                // A null rule or a rule without rates yields an empty map, which produces an empty
                // row list rather than a failure.
                if (map == null) map = MapsKt.emptyMap();
                ZoneId srcZone = null;
                // routingRule is treated as a zone name. A null, blank or unparseable value leaves
                // srcZone null, which selects the zone-less labelling path below.
                if (routingRule != null) {
                    String trimmed = StringsKt.trim(routingRule).toString();
                    if (trimmed != null) {
                        String zoneStr = trimmed.length() <= 0 ? null : trimmed;
                        if (zoneStr != null) {
                            String upper = zoneStr.toUpperCase(Locale.ROOT);
                            upper.getClass();
                            // The comparison uses the Locale.ROOT upper-cased copy, so "prc" or
                            // "China" in any case maps to the Asia/Shanghai region ID before
                            // parsing.
                            if (upper.equals("PRC") || upper.equals("CHINA")) {
                                zoneStr = "Asia/Shanghai";
                            }
                            try {
                                srcZone = ZoneId.of(zoneStr);
                            } catch (Exception e) {
                                try {
                                    // ZoneId.of rejects many three-letter abbreviations, so a
                                    // second attempt resolves the name through the JDK's SHORT_IDS
                                    // alias map. Any failure in both attempts leaves the source
                                    // zone unset instead of throwing.
                                    srcZone = ZoneId.of(zoneStr, ZoneId.SHORT_IDS);
                                } catch (Exception ignored) {
                                    srcZone = null;
                                }
                            }
                        }
                    }
                }
                ZoneId userZone = ZoneId.systemDefault();
                // userToday is only tested for null below. The conversion always anchors windows
                // to today's date in the source zone.
                LocalDate srcToday = srcZone != null ? LocalDate.now(srcZone) : null;
                LocalDate userToday = (srcZone != null && srcToday != null) ? srcToday.atStartOfDay(srcZone).withZoneSameInstant(userZone).toLocalDate() : null;
                Iterable entries = (Iterable) map.entrySet();
                // The list is sized from the entry set, falling back to 10 when sizeOrDefault
                // cannot take a size from the iterable.
                int capacity = AppUtils.sizeOrDefault(entries, 10);
                ArrayList tmpDList = new ArrayList<>(capacity);
                for (Map.Entry pair : (Iterable<Map.Entry>) entries) {
                    String key = StringsKt.trim((String) pair.getKey()).toString();
                    // A key equal to "other", ignoring case after trimming, becomes a catch-all
                    // row. Its flag is true and its sort value is Integer.MAX_VALUE, one above the
                    // 2147483646 given to keys that do not parse as a window.
                    if (StringsKt.equals(key, "other", true)) {
                        double value = ((Number) pair.getValue()).doubleValue();
                        tmpDList.add(new RateEntry(key, value, true, Integer.MAX_VALUE));
                    } else {
                        TimeWindow parsed = TimeFormats.parseWindow(key);
                        TimeRangeLabel rangeLabel = null;
                        // parseWindow returns start and end as minutes. A key it cannot parse
                        // keeps its trimmed text as the label.
                        if (parsed != null) {
                            int startMin = parsed.start;
                            int endMin = parsed.end;
                            // A window that ends at or before its start runs into the next day.
                            int durationMin = endMin <= startMin ? endMin + 1440 : endMin;
                            // Zone path, with a worked case: a window from 22:00 to 02:00 in
                            // Asia/Shanghai has startMin 1320 and endMin 120, so durationMin is
                            // 1560. On a device in UTC the start becomes 14:00 and the end becomes
                            // 18:00, and the sort value is 840.
                            if (srcZone != null && srcToday != null && userToday != null) {
                                // floorDiv and floorMod split minutes into a day offset and a
                                // clock time, so values of 1440 or more land on a later date. For
                                // example, 1560 gives day offset 1 at 02:00.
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

                                // withZoneSameInstant keeps the instant and changes only the
                                // displayed zone. The user-side labels therefore reflect the
                                // offset that applies on that date in each zone.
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
                                // The sort key is the converted start's clock minute, so rows are
                                // ordered by local time of day rather than by the source-zone
                                // minute.
                                int sortMin = (localStartZdt.toLocalTime().getHour() * 60) + localStartZdt.toLocalTime().getMinute();
                                rangeLabel = new TimeRangeLabel(label, sortMin);
                            } else {
                                // Zone-less path: labels show the source minutes as they are, and
                                // the sort value is the raw startMin.
                                String startStr;
                                // LocalTime cannot hold 24:00, because floorMod would turn 1440
                                // into 00:00. The end-of-day value is therefore written out
                                // literally.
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
                            // Reached only when the first parse produced no range label. The
                            // window's start is used if the second parse yields one; otherwise
                            // 2147483646 places the row just before "other" in the numeric order.
                            TimeWindow reparsed = TimeFormats.parseWindow(key);
                            Integer start = reparsed == null ? null : reparsed.start;
                            sortOrder = start != null ? start.intValue() : 2147483646;
                        }
                        tmpDList.add(new RateEntry(cleanKey, value, false, sortOrder));
                    }
                }

                // The three SortKey selectors are combined by ComparatorSort and applied in
                // sequence to each RateEntry pair.
                Function1[] comparators = new Function1[]{new SortKey((byte) 25), new SortKey((byte) 26), new SortKey((byte) 27)};
                Iterable sortedRates = CollectionsKt.sortedWith(tmpDList, new ComparatorSort(comparators, (byte) 0));
                int mapCapacity = AppUtils.sizeOrDefault(sortedRates, 10);
                ArrayList displayRows = new ArrayList<>(mapCapacity);
                // The freshly built row list replaces the marker or the stale value, so the cast
                // below sees the new rows on this pass.
                remembered = displayRows;
                for (RateEntry rate : (Iterable<RateEntry>) sortedRates) {
                    String label = rate.label;
                    Double rateValue = rate.value;
                    displayRows.add(new RateRow(label, rateValue));
                }
                composer.updateRememberedValue(remembered);
            }
            List rateRows = (List) remembered;
            // dirty >> 12 & 14 moves onDismiss's slot (bits 12-14) into slot 0, the position of
            // the dialog's first argument. The remaining bits come from the constant 0x1b0030.
            DialogParts.alertDialog(onDismiss,
                    ComposableLambdas.rememberLambda(-268852079, new DialogContent(onDismiss, (byte) 9), composer), null, null,
                    ComposableLambdas.rememberLambda(1065911701, new ProtocolLabelContent(port, host, (byte) 2), composer),
                    ComposableLambdas.rememberLambda(-747881002, new RatePlanComposable(rateRows, (byte) 0), composer),
                    null, 0L, 0L, 0L, 0L, null, composer, dirty >> 12 & 14 | 0x1b0030, 16284);
        } else {
            // Inputs are unchanged, so the previously emitted dialog is kept without running any
            // of the body.
            composer.skipToGroupEnd();
        }

        // A non-null scope gets a binding that holds all five arguments and the caller's original
        // changed flags. These are the values the group is re-run with later.
        ScopeUpdate endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.binding = new TimelineUpdate(host, port, dynamicRate, routingRule, onDismiss, changed);
        }
    }

    /**
     * Shows a flag image when a flag resource exists for the text; otherwise it shows the text
     * upper-cased in bold at 14sp. Either is drawn inside a box that is clipped to 8-dp rounded
     * corners and painted with the theme background.
     */
    public static final void renderBadge(String text, UiModifier modifier, GroupComposer composer, int flags) {
        text.getClass();
        composer.startRestartGroup(422654938);
        // Only text is probed. The modifier's slot bits (16/32) come from the caller's flags as
        // given.
        int mask = flags | (composer.changed(text) ? 4 : 2);
        if (composer.shouldExecute(mask & 1, (mask & 19) != 18)) {
            int flagResId = 0;
            try {
                String lower = text.toLowerCase(Locale.ROOT);
                lower.getClass();
                // The lookup uses the lower-cased text. Any exception, or a result of 0, falls
                // through to the text fallback.
                flagResId = CountryFlagHelper.getFlagResId(lower);
            } catch (Exception e) {
                flagResId = 0;
            }

            UiModifier clipped = ClipModifiers.clip(modifier, RoundedShapes.rounded(8.0f));
            ThemeLocal localThemeKey = ThemeLocals.themeKey;
            AppTheme theme = (AppTheme) composer.consume(localThemeKey);
            UiModifier bgModifier = UiFunctions.background(clipped, theme.backgroundColor, ShapeValues.defaultShape);

            BoxMeasurePolicy policy = LayoutHelpers.boxPolicy(Alignments.center, false);
            int keyHash = Long.hashCode(composer.compositeKeyHash);
            LocalValues curCtx = composer.currentCompositionContext();
            UiModifier mat = ModifierMaterializer.materialize(composer, bgModifier);
            NodeConstructor ctor = NodeProps.constructor;
            // The standard layout-node emission: the node is created on first insertion, reused
            // otherwise, and then its measure policy, locals, key hash, reconcile block and
            // modifier are written in this order.
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(ctor);
            } else {
                composer.useNode();
            }
            NodeUpdater.setValue(composer, NodeProps.measurePolicy, policy);
            NodeUpdater.setValue(composer, NodeProps.compositionContext, curCtx);
            NodeUpdater.setInt(composer, keyHash, NodeProps.compositeKeyHash);
            NodeUpdater.setReconcile(composer, NodeProps.reconcileBlock);
            NodeUpdater.setValue(composer, NodeProps.modifierKey, mat);
            // Each branch opens its own replaceable group with a distinct key. Switching between
            // image and text therefore replaces the child instead of reusing its slots.
            if (flagResId != 0) {
                composer.startReplaceableGroup(-2038908598);
                ImageComposables.image(ImageComposables.painterResource(flagResId, composer), null, ModifierFactory.defaultModifier(),
                        null, ScaleContents.fitScale, 0.0f,
                        null, composer, 24632, 104);
                composer.endReplaceableGroup(false);
            } else {
                composer.startReplaceableGroup(-2038625041);
                String upper = text.toUpperCase(Locale.ROOT);
                upper.getClass();
                long fontSize = TextSizes.sp(14);
                TextWeight fontWeight = TextWeight.boldWeight;
                AppTheme theme2 = (AppTheme) composer.consume(localThemeKey);
                long textColor = theme2.textColor;
                TextComposables.text(upper, null,
                        textColor, fontSize, fontWeight,
                        0L, null, 0L,
                        0, false, 0, 0,
                        null, composer, 199680, 0, 131026);
                composer.endReplaceableGroup(false);
            }
            // Closes the node group opened by startNode above.
            composer.endReplaceableGroup(true);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.binding = new BadgeUpdate(text, modifier, flags, (byte) 1);
        }
    }

    /**
     * Renders "<ms> ms" at 12sp medium weight on a rounded, theme-backed pill padded 8 by 4. The
     * text colour is picked from three tiers whose thresholds depend on the phase.
     */
    public static final void renderLatency(int ms, String phase, GroupComposer composer, int changed) {
        composer.startRestartGroup(-1965758189);
        // Both arguments are probed on every call regardless of the caller's bits: ms fills slot 0
        // (4/2) and phase fills slot 1 (32/16).
        int dirty = changed | (composer.changedInt(ms) ? 4 : 2) | (composer.changed(phase) ? 32 : 16);

        if (composer.shouldExecute(dirty & 1, (dirty & 19) != 18)) {
            // The phase is compared after Locale.ROOT lower-casing, so "Connect" and "CONNECT"
            // both select the connect thresholds.
            String lowerPhase = phase.toLowerCase(Locale.ROOT);
            lowerPhase.getClass();

            // For the connect phase the tiers are below 1500, 1500 to 2700 inclusive, and above
            // 2700. For any other phase they are below 120, 120 to 250 inclusive, and above 250.
            // For example, 200 ms shows the middle colour for a ping but the first colour for
            // connect.
            long color = lowerPhase.equals("connect")
                    ? (ms < 1500
                    ? UiFunctions.color(4283215696L)
                    : (ms <= 2700
                    ? UiFunctions.color(4294940672L)
                    : UiFunctions.color(4294198070L)))
                    : (ms < 120
                    ? UiFunctions.color(4283215696L)
                    : (ms <= 250
                    ? UiFunctions.color(4294940672L)
                    : UiFunctions.color(4294198070L)));

            AppTheme theme = (AppTheme) composer.consume(ThemeLocals.themeKey);
            long bgColor = theme.backgroundColor;

            ShapeType shape = StandardShapes.roundedShape;
            UiModifier bgModifier = UiFunctions.background(ModifierCompanion.empty, bgColor, shape);
            UiModifier paddedModifier = ModifierUtils.padding(bgModifier, 8.0f, 4.0f);

            BoxMeasurePolicy rowPolicy = LayoutHelpers.boxPolicy(Alignments.center, false);

            int keyHash = Long.hashCode(composer.compositeKeyHash);
            LocalValues compCtx = composer.currentCompositionContext();
            UiModifier rowMat = ModifierMaterializer.materialize(composer, paddedModifier);

            NodeConstructor rowFactory = NodeProps.constructor;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(rowFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.setValue(composer, NodeProps.measurePolicy, rowPolicy);
            NodeUpdater.setValue(composer, NodeProps.compositionContext, compCtx);
            NodeUpdater.setInt(composer, keyHash, NodeProps.compositeKeyHash);
            NodeUpdater.setReconcile(composer, NodeProps.reconcileBlock);
            NodeUpdater.setValue(composer, NodeProps.modifierKey, rowMat);

            String text = ms + " ms";
            long textSize = TextSizes.sp(12);
            TextWeight fontWeight = TextWeight.mediumWeight;

            TextComposables.text(text, null, color, textSize, fontWeight, 0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131026);
            // Closes the node group opened by startNode.
            composer.endReplaceableGroup(true);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdate updateScope = composer.endRestartGroup();
        if (updateScope != null) {
            updateScope.binding = new LatencyUpdate(ms, changed, phase);
        }
    }

    /**
     * Renders one node card and, when its remembered flag is set, the rate timeline dialog.
     * defaults marks arguments the caller omitted: bit 2 modifier, 4 expanded, 8 rank, 16
     * timeZones, 32 dynamicRates, 64 shareUrl, 128 protocol. onClick has no default.
     */
    public static final void renderServerCard(Node state, UiModifier modifier, boolean expanded, Integer rank, Map timeZones, Map dynamicRates, String shareUrl, String protocol, Function0 onClick, GroupComposer composer, int changed, int defaults) {
        state.getClass();
        composer.startRestartGroup(-2107925568);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(state) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int modifierDefault = defaults & 2;
        UiModifier cardModifier = modifier;
        // An omitted argument's slot is forced to its "static" pattern (here 48 fills slot 1) so
        // it never counts as changed. The default value itself is substituted only inside the
        // executing branch.
        if (modifierDefault != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= composer.changed(modifier) ? 32 : 16;
        }
        int expandedDefault = defaults & 4;
        if (expandedDefault != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= composer.changedBoolean(expanded) ? 256 : 128;
        }
        int rankDefault = defaults & 8;
        Integer cardRank = rank;
        if (rankDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= composer.changed(rank) ? 2048 : 1024;
        }
        int zonesDefault = defaults & 16;
        Map zoneMap = timeZones;
        if (zonesDefault != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= composer.changedInstance(timeZones) ? 16384 : 8192;
        }
        int ratesDefault = defaults & 32;
        Map rateMap = dynamicRates;
        if (ratesDefault != 0) {
            dirty |= 196608;
        } else if ((changed & 196608) == 0) {
            dirty |= composer.changedInstance(dynamicRates) ? 131072 : 65536;
        }
        int zoneDefault = defaults & 64;
        if (zoneDefault != 0) {
            dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            dirty |= composer.changed(shareUrl) ? 1048576 : 524288;
        }
        int protocolDefault = defaults & 128;
        if (protocolDefault != 0) {
            dirty |= 12582912;
        } else if ((changed & 12582912) == 0) {
            dirty |= composer.changed(protocol) ? 8388608 : 4194304;
        }
        if ((changed & 100663296) == 0) {
            dirty |= composer.changedInstance(onClick) ? 67108864 : 33554432;
        }
        String zoneName;
        Integer rankValue;
        String protocolValue;
        // 38347922 is "unchanged" (the 2-bit) in all nine slots. Any flagged change, or bit 0 set,
        // runs the body.
        if (composer.shouldExecute(dirty & 1, (dirty & 38347923) != 38347922)) {
            // Defaults apply here: an empty modifier, expanded false, rank null, empty zone and
            // rate maps, a null zoneName and protocol "tcp".
            if (modifierDefault != 0) {
                cardModifier = ModifierCompanion.empty;
            }
            if (expandedDefault != 0) {
                expanded = false;
            }
            if (rankDefault != 0) {
                cardRank = null;
            }
            Map emptyMap = MapsKt.emptyMap();
            if (zonesDefault != 0) {
                zoneMap = emptyMap;
            }
            if (ratesDefault != 0) {
                rateMap = emptyMap;
            }
            zoneName = zoneDefault != 0 ? null : shareUrl;
            String protocolName = protocolDefault != 0 ? "tcp" : protocol;

            // The split tag list is recomputed only when the state object itself reports a change.
            boolean stateChanged = composer.changed(state);
            Object remembered = composer.rememberedValue();
            EmptyMarkerType emptyMarker = ComposerConstants.emptyMarker;
            if (stateChanged || remembered == emptyMarker) {
                remembered = state.splitTags();
                composer.updateRememberedValue(remembered);
            }
            List protocols = (List) remembered;

            // A null rate case is normalised to "", which disables the rate lookup, the zone
            // lookup and the expand toggle below.
            boolean caseChanged = composer.changed(state.getDynamicRateCase());
            Object rememberedCase = composer.rememberedValue();
            if (caseChanged || rememberedCase == emptyMarker) {
                String dynamicRateCase = state.getDynamicRateCase();
                rememberedCase = dynamicRateCase != null ? StringsKt.trim(dynamicRateCase).toString() : null;
                if (rememberedCase == null) {
                    rememberedCase = "";
                }
                composer.updateRememberedValue(rememberedCase);
            }
            String normalizedCase = (String) rememberedCase;

            // The rule is looked up by the trimmed case string. An empty case or an absent key
            // leaves it null.
            boolean ruleChanged = composer.changed(normalizedCase) | composer.changed(rateMap);
            Object rememberedRule = composer.rememberedValue();
            if (ruleChanged || rememberedRule == emptyMarker) {
                // Worked case: a case string of "  A " trims to "A", and the rule is
                // rateMap.get("A").
                String lookupKey = normalizedCase.length() > 0 ? normalizedCase : null;
                rememberedRule = lookupKey != null ? (DynamicRateRule) rateMap.get(lookupKey) : null;
                composer.updateRememberedValue(rememberedRule);
            }
            DynamicRateRule dynamicRate = (DynamicRateRule) rememberedRule;

            // The remembered zone depends on the rule too, because the rule's own time zone is the
            // fallback when the zone map has nothing usable.
            boolean zoneChanged = composer.changed(normalizedCase) | composer.changed(zoneMap) | composer.changed(dynamicRate);
            Object rememberedZone = composer.rememberedValue();
            if (zoneChanged || rememberedZone == emptyMarker) {
                String lookupKey = normalizedCase.length() > 0 ? normalizedCase : null;
                rememberedZone = null;
                if (lookupKey != null) {
                    // An explicit zone wins; the rate rule's zone is the fallback.
                    String zone = (String) zoneMap.get(lookupKey);
                    if (zone != null && !StringsKt.isBlank(zone)) {
                        rememberedZone = zone;
                    } else if (dynamicRate != null) {
                        zone = dynamicRate.getTimeZone();
                        if (zone != null && !StringsKt.isBlank(zone)) {
                            rememberedZone = zone;
                        }
                    }
                }
                composer.updateRememberedValue(rememberedZone);
            }
            String tzName = (String) rememberedZone;

            boolean hasCase = normalizedCase.length() > 0;
            boolean idChanged = composer.changed(state.getId());
            boolean expandChanged = composer.changed(normalizedCase) | idChanged;
            Object rememberedExpand = composer.rememberedValue();
            // The expansion state is recreated as false whenever the node ID or its rate case
            // changes. A card that is reused for a different node therefore starts collapsed.
            if (expandChanged || rememberedExpand == emptyMarker) {
                rememberedExpand = StateFactory.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(rememberedExpand);
            }
            MutableValue isExpanded = (MutableValue) rememberedExpand;
            UiModifier fillMax = cardModifier.then(FillModifiers.fillMax);
            Function0 callback;
            // The toggle callback exists only for nodes with a rate case. Otherwise null is
            // passed, and an empty group with its own key keeps the group structure consistent
            // across passes.
            if (hasCase) {
                composer.startReplaceableGroup(-492322326);
                boolean toggleChanged = composer.changed(isExpanded);
                Object toggle = composer.rememberedValue();
                if (toggleChanged || toggle == emptyMarker) {
                    toggle = new ToggleCallback(isExpanded, (byte) 9);
                    composer.updateRememberedValue(toggle);
                }
                callback = (Function0) toggle;
                composer.endReplaceableGroup(false);
            } else {
                composer.startReplaceableGroup(-492261690);
                composer.endReplaceableGroup(false);
                callback = null;
            }
            // These copies carry the resolved defaults into the restart binding created after the
            // group ends.
            rankValue = cardRank;
            protocolValue = protocolName;
            // dirty >> 3 & 0x70 moves expanded's slot (bits 7-9) into slot 1, and dirty >> 18 &
            // 0x380 moves onClick's slot (bits 25-27) into slot 2. These match the positions of
            // expanded and onClick in the surface call.
            CoreFunctions.surface(fillMax, expanded, onClick, callback, 0.0f, 0.0f, 0.0f, true,
                    ComposableLambdas.rememberLambda(863912908, new ConnectionContent(rankValue, state, protocolValue, protocols, tzName), composer), composer,
                    dirty >> 3 & 0x70 | 0x6c00000 | dirty >> 18 & 0x380, 112);
            // Both outcomes open a keyed replaceable group; the single endReplaceableGroup after
            // the if/else closes whichever was opened.
            if ((Boolean) isExpanded.getValue()) {
                composer.startReplaceableGroup(-490180629);
                String name = state.getName();
                boolean toggleChanged = composer.changed(isExpanded);
                Object collapse = composer.rememberedValue();
                if (toggleChanged || collapse == emptyMarker) {
                    collapse = new ToggleCallback(isExpanded, (byte) 10);
                    composer.updateRememberedValue(collapse);
                }
                // The node name goes as host, the resolved zone name as port, and zoneName as
                // routingRule, which renderTimeline parses as its source zone. dirty >> 9 & 0x1c00
                // moves the zoneName slot (bits 19-21) into routingRule's slot (bits 10-12).
                renderTimeline(name, tzName, dynamicRate, zoneName, (Function0) collapse, composer, dirty >> 9 & 0x1c00);
            } else {
                composer.startReplaceableGroup(-496910078);
            }
            composer.endReplaceableGroup(false);
        } else {
            // On a skip, the raw arguments are recorded for the restart binding, because the
            // default substitution never ran.
            composer.skipToGroupEnd();
            protocolValue = protocol;
            rankValue = cardRank;
            zoneName = shareUrl;
        }
        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.binding = new ServerCardUpdate(state, cardModifier, expanded, rankValue, zoneMap, rateMap, zoneName, protocolValue, onClick, changed, defaults);
        }
    }

    /**
     * Shows a tag as a capsule-clipped bitmap once one has loaded on a light surface; otherwise it
     * shows a small accent-coloured chip with the tag text at 8sp. Loading runs as a launched task
     * that writes into a remembered bitmap state.
     */
    public static final void renderTagImage(String tag, GroupComposer composer, int changed) {
        tag.getClass();
        composer.startRestartGroup(1657337661);
        int dirty = changed | (composer.changed(tag) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            ThemeLocal themeKey = ThemeLocals.themeKey;
            // A surface luminance below 0.5 counts as dark. The dark flag feeds the loader and
            // also forces the text chip.
            boolean darkSurface = UiFunctions.luminance(((AppTheme) composer.consume(themeKey)).surfaceColor) < 0.5f;
            // tagFlags is the tag slot, and a value of 4 means the tag reported a change. It is
            // reused for the loader key and forwarded to the text call.
            int tagFlags = dirty & 14;
            boolean tagChanged = tagFlags == 4;
            Object rememberedKey = composer.rememberedValue();
            EmptyMarkerType emptyMarker = ComposerConstants.emptyMarker;
            if (tagChanged || rememberedKey == emptyMarker) {
                rememberedKey = StringsKt.trim(tag).toString();
                composer.updateRememberedValue(rememberedKey);
            }
            String cacheKey = (String) rememberedKey;
            TagImageLoader renderer = (TagImageLoader) composer.consume(RendererLocals.rendererKey);
            Boolean boxedDark = darkSurface;
            // The loader is rebuilt when the tag, the dark flag or the renderer instance changes.
            // This in turn rebuilds the effect that captures it.
            boolean loaderChanged = tagFlags == 4 | (composer.changedBoolean(darkSurface) | composer.changedInstance(renderer));
            Object rememberedLoader = composer.rememberedValue();
            if (loaderChanged || rememberedLoader == emptyMarker) {
                rememberedLoader = new TagBitmapLoader(darkSurface, renderer, tag, null);
                composer.updateRememberedValue(rememberedLoader);
            }
            Function2 loader = (Function2) rememberedLoader;
            // The bitmap state is created once and is never reset on a tag change. A previous
            // bitmap stays visible until the new load writes its result.
            Object rememberedBitmap = composer.rememberedValue();
            if (rememberedBitmap == emptyMarker) {
                rememberedBitmap = StateFactory.mutableStateOf(null);
                composer.updateRememberedValue(rememberedBitmap);
            }
            MutableValue bitmapState = (MutableValue) rememberedBitmap;
            boolean effectChanged = composer.changedInstance(loader);
            Object rememberedEffect = composer.rememberedValue();
            if (effectChanged || rememberedEffect == emptyMarker) {
                rememberedEffect = new BitmapLoadEffect(loader, bitmapState, null, (byte) 2);
                composer.updateRememberedValue(rememberedEffect);
            }
            Function2 effect = (Function2) rememberedEffect;
            CoroutineContext effectContext = composer.effectContext;
            // The task is relaunched when the trimmed tag, the dark flag or the renderer changes.
            // The effect itself is not part of this key.
            boolean keyChanged = composer.changed(cacheKey) | composer.changed(boxedDark);
            boolean launchChanged = composer.changed(renderer) | keyChanged;
            Object rememberedTask = composer.rememberedValue();
            if (launchChanged || rememberedTask == emptyMarker) {
                rememberedTask = new LaunchedTask(effectContext, effect);
                composer.updateRememberedValue(rememberedTask);
            }
            LaunchedTask task = (LaunchedTask) rememberedTask;
            // Even when a bitmap has loaded, a dark surface always shows the text chip instead.
            if (!darkSurface && (Bitmap) bitmapState.getValue() != null) {
                composer.startReplaceableGroup(-1197164519);
                Bitmap value = (Bitmap) bitmapState.getValue();
                ImageComposables.bitmapImage(new BitmapImage(value), ClipModifiers.clip(FillModifiers.sizedBox, StandardShapes.capsuleShape),
                        ScaleContents.cropScale, composer, 25008);
                composer.endReplaceableGroup(false);
            } else {
                composer.startReplaceableGroup(-1196882326);
                UiModifier chip = ModifierUtils.paddingDefault(
                        UiFunctions.background(FillModifiers.sizedBox, ((AppTheme) composer.consume(themeKey)).accentColor, RoundedShapes.rounded(6.0f)),
                        6.0f, 0.0f, 2);
                BoxMeasurePolicy policy = LayoutHelpers.boxPolicy(Alignments.center, false);
                int keyHash = Long.hashCode(composer.compositeKeyHash);
                LocalValues locals = composer.currentCompositionContext();
                UiModifier materialized = ModifierMaterializer.materialize(composer, chip);
                NodeConstructor constructor = NodeProps.constructor;
                composer.startNode();
                if (composer.inserting) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                NodeUpdater.setValue(composer, NodeProps.measurePolicy, policy);
                NodeUpdater.setValue(composer, NodeProps.compositionContext, locals);
                NodeUpdater.setInt(composer, keyHash, NodeProps.compositeKeyHash);
                NodeUpdater.setReconcile(composer, NodeProps.reconcileBlock);
                NodeUpdater.setValue(composer, NodeProps.modifierKey, materialized);
                long size = TextSizes.sp(8);
                long lineHeight = TextSizes.sp(8);
                // The chip shows the untrimmed tag. Trimming applies only to the launch key.
                TextComposables.text(tag, null, ((AppTheme) composer.consume(themeKey)).onAccentColor, size, null, 0L, null, lineHeight,
                        0, false, 1, 0, null, composer, tagFlags | 0xc00, 3078, 121842);
                // The first call closes the chip's node group, and the second closes the
                // replaceable group for the text branch.
                composer.endReplaceableGroup(true);
                composer.endReplaceableGroup(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.binding = new LabelUpdate(tag, changed, (byte) 2);
        }
    }

    /**
     * Lays out every tag in a horizontally scrollable row, sized with 14 and spaced 4 apart,
     * centred vertically.
     */
    public static final void renderTagRow(List tags, GroupComposer composer, int changed) {
        tags.getClass();
        composer.startRestartGroup(1771263828);
        int dirty = (composer.changedInstance(tags) ? 4 : 2) | changed;
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            ScrollPosition scroll = DialogParts.rememberScroll(composer);
            UiModifier rowModifier = DialogParts.horizontalScroll(FillModifiers.size(ModifierCompanion.empty, 14.0f), scroll, false);
            RowLayoutPolicy rowPolicy = RowPolicies.rowPolicy(new SpacedArrangement(4.0f, new ArrangementAlignment((byte) 2)),
                    Alignments.centerVertically, composer, 54);
            int keyHash = Long.hashCode(composer.compositeKeyHash);
            LocalValues locals = composer.currentCompositionContext();
            UiModifier materialized = ModifierMaterializer.materialize(composer, rowModifier);
            NodeConstructor constructor = NodeProps.constructor;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.setValue(composer, NodeProps.measurePolicy, rowPolicy);
            NodeUpdater.setValue(composer, NodeProps.compositionContext, locals);
            NodeUpdater.setInt(composer, keyHash, NodeProps.compositeKeyHash);
            NodeUpdater.setReconcile(composer, NodeProps.reconcileBlock);
            NodeUpdater.setValue(composer, NodeProps.modifierKey, materialized);
            // Wraps the tag loop in one replaceable group so that a change in the number of tags
            // stays inside it.
            composer.startReplaceableGroup(1831312337);
            Iterator iterator = tags.iterator();
            while (iterator.hasNext()) {
                // Each child gets changed 0, so every tag image probes its own argument instead of
                // inheriting a flag from the list.
                renderTagImage((String) iterator.next(), composer, 0);
            }
            composer.endReplaceableGroup(false);
            composer.endReplaceableGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            // The restart binding stores the tag list and the caller's flags, so a re-run renders
            // the same list.
            scopeUpdate.binding = new RatePlanComposable(tags, changed, (byte) 1);
        }
    }
}
