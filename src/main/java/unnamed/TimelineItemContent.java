/*
 * Builds one row of a list for a given index, with two layouts selected by mode: a product row
 * with a selection flag and a cached click action, or a traffic row. Each call casts its four
 * untyped arguments, folds the scope and index checks into a dirty mask, and then either emits the
 * row or takes the composer's S() path. The traffic layout caches its formatted time and emits a
 * Row node. That Row holds a time column, a label box, two byte-count columns and a ratio column,
 * with an optional divider after it.
 */
package unnamed;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

/**
 * Draws one list row for the given index. The mode decides how the untyped fields are read. Mode 0
 * expects items of NodeAttribute, data as a List and formatter as a DateTimeFormatter. Any other
 * mode expects items of Product, data as a PlansViewModel and formatter as a StateHolder2 holding
 * a ServerState. A mismatch throws ClassCastException on the first draw.
 */
public final class TimelineItemContent implements Function4 {
    /**
     * Selects the branch in invoke: 0 takes the attribute-row path, and every other value, for
     * example 3, falls to the default product path.
     */
    public final byte mode;
    /**
     * Indexed by the row index on every draw, so the index must be below items.size() or get
     * throws IndexOutOfBoundsException.
     */
    public final List items;
    /**
     * In mode 0 only its size is read, to decide which rows get a divider; in the other mode it is
     * handed to each new ProductAction.
     */
    public final Object data;
    /**
     * Read on every product draw for the current selection, but in mode 0 only when the time text
     * has to be rebuilt.
     */
    public final Object formatter;

    public TimelineItemContent(List items, Object data, Object formatter, byte mode) {
        this.mode = mode;
        this.items = items;
        this.data = data;
        this.formatter = formatter;
    }

    @Override
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        switch (this.mode) {
            default:
                TimelineItemScope items = (TimelineItemScope) scopeArg;
                int index = ((Number) indexArg).intValue();
                Composer composer = (Composer) composerArg;
                int $changed = ((Number) changedArg).intValue();
                        int $dirty;
                        // When neither bit 2 nor bit 4 of $changed is set, the scope goes to
                        // composer.g and 4 or 2 is added from its result; otherwise the caller's
                        // bits are kept unchanged.
                        if (($changed & 6) == 0) {
                            $dirty = $changed | (composer.g((Object)items) ? 4 : 2);
                        } else {
                            $dirty = $changed;
                        }
                        // Same scheme for the index, using mask 48 and the values 32 or 16 from
                        // composer.e.
                        if (($changed & 48) == 0) {
                            $dirty |= (composer.e((int)index) ? 32 : 16);
                        }
                        // Worked case: $changed 0 with both checks false gives $dirty 2|16 = 18,
                        // and 18 & 0x93 = 18, not 146, so P gets true as its second argument;
                        // reaching 146 also needs bit 128, which only $changed can supply.
                        if (composer.P($dirty & 1, ($dirty & 0x93) != 146)) {
                            final Product product = (Product)this.items.get(index);
                            // Opened here and matched by the q(false) after productRow.
                            composer.Y(-496734493);
                            // Intrinsics.areEqual accepts nulls on either side, so a null
                            // selectedId marks no row unless the product id is null as well.
                            final boolean isSelected = Intrinsics.areEqual((Object)((ServerState)((StateHolder2)this.formatter).getValue()).selectedId, product.id());
                            // The non-short-circuit | makes composer.i run for both data and
                            // product on every pass, even when the first call already returned
                            // true.
                            final boolean changed3 = composer.i(this.data) | composer.i(product);
                            Object action = composer.M();
                            // A new ProductAction is built only when either i call returned true
                            // or M() yielded Composables.emptyValue, and then passed to j0;
                            // otherwise the object M() returned is reused.
                            if (changed3 || action == Composables.emptyValue) {
                                action = new ProductAction((PlansViewModel)this.data, product, (byte)3);
                                composer.j0(action);
                            }
                            ListViews.productRow(product, isSelected, (Function0)action, composer, 0);
                            composer.q(false);
                        } else {
                            composer.S();
                        }
                        return kotlin.Unit.INSTANCE;

            case 0:
                final TimelineItemScope rowScope = (TimelineItemScope)scopeArg;
                final int rowIndex = ((Number)indexArg).intValue();
                final Composer rowComposer = (Composer)composerArg;
                final int rowChanged = ((Number)changedArg).intValue();
                int rowDirty;
                // Same two checks as the product path, written in hex: 0x6 for the scope bits and
                // 0x30 for the index bits.
                if ((rowChanged & 0x6) == 0x0) {
                    rowDirty = (rowChanged | (rowComposer.g((Object)rowScope) ? 4 : 2));
                }
                else {
                    rowDirty = rowChanged;
                }
                if ((rowChanged & 0x30) == 0x0) {
                    rowDirty |= (rowComposer.e(rowIndex) ? 32 : 16);
                }
                // 0x92 is 146, so this draw decision matches the product path bit for bit.
                if (rowComposer.P(rowDirty & 0x1, (rowDirty & 0x93) != 0x92)) {
                    final NodeAttribute nodeAttribute = (NodeAttribute) this.items.get(rowIndex);
                    rowComposer.Y(1871984376);
                    // The formatted time depends only on the timestamp: it is rebuilt when
                    // f(timestamp) returns true or M() yields Composables.emptyValue, and
                    // otherwise the stored string is reused.
                    final boolean timestampChanged = rowComposer.f(nodeAttribute.timestamp());
                    Object timeText = rowComposer.M();
                    if (timestampChanged || timeText == Composables.emptyValue) {
                        // Starts as "-" so that any failure in the conversion keeps the dash and
                        // the exception is swallowed. Examples are a timestamp outside Instant's
                        // range or a formatter that cannot print a local date-time.
                        timeText = "-";
                        try {
                            // Seconds since the epoch are read in the default zone: timestamp 0
                            // under a UTC zone becomes 1970-01-01T00:00 before the formatter is
                            // applied.
                            timeText = Instant.ofEpochSecond(nodeAttribute.timestamp())
                                    .atZone(ZoneId.systemDefault())
                                    .toLocalDateTime()
                                    .format((DateTimeFormatter)this.formatter);
                        } catch (Exception ex) {}
                        rowComposer.j0(timeText);
                    }
                    final String time = (String)timeText;
                    // Every row is 40 units tall and fills the width, whichever background it gets
                    // below.
                    final Modifier rowModifier = SizeModifiers.height(SizeModifiers.fillWidth, 40.0F);
                    final ModifierCompanion companion = ModifierCompanion.INSTANCE;
                    Modifier background;
                    // Even rows get a faint striped background
                    if (rowIndex % 2 == 0) {
                        // Each parity branch opens its own Y key and closes it with q(false), so
                        // even and odd rows keep distinct groups; odd rows use the plain companion
                        // as background.
                        rowComposer.Y(-1740705961);
                        background = UiUtils.background(companion, Color.b(0.15F, ((ThemeColors) rowComposer.k(Theme.LocalColors)).accentColor), Decorations.rowShape);
                        rowComposer.q(false);
                    } else {
                        rowComposer.Y(-1740700863);
                        rowComposer.q(false);
                        background = companion;
                    }
                    final Modifier rowPadding = Padding.symmetric(rowModifier.c(background), 8.0F, 0.0F, 2);
                    final VerticalAlignment verticalAlignment = Alignments.rowAlignment;
                    final RowMeasurePolicy rowPolicy = Row.a(Arrangement.b, verticalAlignment, rowComposer, 48);
                    final int rowKeyHash = Long.hashCode(rowComposer.T);
                    final LocalValues rowLocals = rowComposer.m();
                    final Modifier rowLayout = ScopeFactory.materialize(rowComposer, rowPadding);
                    final NodeFactory nodeFactory = NodeUpdaters.constructor;
                    // Node setup order: c0(), then l(nodeFactory) when S is set or m0() otherwise,
                    // followed by measure policy, locals, key hash, apply step and modifier; the
                    // label box below repeats this sequence.
                    rowComposer.c0();
                    if (rowComposer.S) {
                        rowComposer.l(nodeFactory);
                    } else {
                        rowComposer.m0();
                    }
                    final ComposeNodeKey overrides = NodeUpdaters.setMeasurePolicy;
                    JobFactory.set(rowComposer, overrides, (Object)rowPolicy);

                    final ComposeNodeKey context = NodeUpdaters.setLocalMap;
                    JobFactory.set(rowComposer, context, (Object)rowLocals);
                    final Integer rowKey = rowKeyHash;
                    final ComposeNodeKey layout = NodeUpdaters.setKeyHash;
                    JobFactory.setHash(rowComposer, (Object)rowKey, layout);
                    final NodeAction layoutDirection = NodeUpdaters.applyNode;
                    JobFactory.apply(rowComposer, layoutDirection);
                    final ComposeNodeKey modifierKey = NodeUpdaters.setModifier;
                    JobFactory.set(rowComposer, modifierKey, (Object)rowLayout);
                    final TextStyle timeStyle = ThemeAccess.typography(rowComposer).body;
                    final long timeColor = ThemeAccess.colors(rowComposer).textColor;
                    // Fixed 50-unit column for the time text.
                    Text.b(time, SizeModifiers.width(companion, 50.0F), timeColor, 0L, null, 0L, new Spacing(3), 0L, 0, false, 1, 0, timeStyle, rowComposer, 48, 3072, 56824);
                    // The label box is the only column without a fixed width, built from
                    // FlaggedFloatElement(1.0F, true) and wrapped in ListViews.scroll; the other
                    // columns are 50, 65, 65 and 40 units.
                    final Modifier weighted = ListViews.scroll(new FlaggedFloatElement(1.0F, true), ListViews.rememberScroll(rowComposer), false);
                    final BoxMeasurePolicy boxPolicy = Lists.boxPolicy(Alignments.contentAlignment, false);
                    final int boxKeyHash = Long.hashCode(rowComposer.T);
                    final LocalValues boxLocals = rowComposer.m();
                    final Modifier boxLayout = ScopeFactory.materialize(rowComposer, weighted);
                    rowComposer.c0();
                    if (rowComposer.S) {
                        rowComposer.l(nodeFactory);
                    } else {
                        rowComposer.m0();
                    }
                    JobFactory.set(rowComposer, overrides, (Object)boxPolicy);
                    JobFactory.set(rowComposer, context, (Object)boxLocals);
                    Formats.storeKeyHashAndApply(boxKeyHash, rowComposer, layout, rowComposer, layoutDirection);
                    JobFactory.set(rowComposer, modifierKey, (Object)boxLayout);
                    final String label = nodeAttribute.label();
                    final TextStyle labelStyle = ThemeAccess.typography(rowComposer).body;
                    Text.b(label, null, ThemeAccess.colors(rowComposer).textColor, 0L, null, 0L, null, 0L, 0, false, 1, 0, labelStyle, rowComposer, 0, 3456, 53242);
                    // Pairs with the box's c0(); the row's c0() is matched by the q(true) after
                    // the ratio text.
                    rowComposer.q(true);
                    // bytesIn and bytesOut each get a 65-unit column, formatted by ByteFormatter.
                    final String s2 = ByteFormatter.format(nodeAttribute.bytesIn());
                    final TextStyle textStyle5 = ThemeAccess.typography(rowComposer).body;
                    final long color14 = ThemeAccess.colors(rowComposer).textColor;
                    Text.b(s2, SizeModifiers.width(companion, 65.0F), color14, 0L, null, 0L, new Spacing(6), 0L, 0, false, 1, 0, textStyle5, rowComposer, 48, 3072, 56824);
                    final String s3 = ByteFormatter.format(nodeAttribute.bytesOut());
                    final TextStyle textStyle6 = ThemeAccess.typography(rowComposer).body;
                    final long color15 = ThemeAccess.colors(rowComposer).textColor;
                    Text.b(s3, SizeModifiers.width(companion, 65.0F), color15, 0L, null, 0L, new Spacing(6), 0L, 0, false, 1, 0, textStyle6, rowComposer, 48, 3072, 56824);
                    final double ratio = nodeAttribute.ratio();
                    // The cast truncates toward zero: 2.0 gives 2 and renders "2x", while 1.5
                    // gives 1, fails the equality and renders "1.5x". NaN casts to 0 and renders
                    // "NaNx". Ratios beyond the long range saturate, differ from the cast and
                    // print in exponent form, such as "1.0E20x".
                    final long wholeRatio = (long)ratio;
                    String s4;
                    // Whole ratios are shown without a fractional part
                    if (ratio == wholeRatio) {
                        s4 = String.valueOf(wholeRatio);
                    } else {
                        s4 = String.valueOf(ratio);
                    }
                    final String ratioText = s4 + "x";
                    final TextStyle textStyle7 = ThemeAccess.typography(rowComposer).body;
                    long ratioColor;
                    // Below 1 and above 1 each take a fixed colour from UiUtils.colorOf. Exactly
                    // 1, and NaN since both comparisons fail for it, fall to the theme text
                    // colour. Each branch pairs its own Y key with q(false).
                    if (nodeAttribute.ratio() < 1.0) {
                        rowComposer.Y(-859608506);
                        rowComposer.q(false);
                        ratioColor = UiUtils.colorOf(4283215696L);
                    } else if (nodeAttribute.ratio() > 1.0) {
                        rowComposer.Y(-859605914);
                        rowComposer.q(false);
                        ratioColor = UiUtils.colorOf(4294944550L);
                    } else {
                        rowComposer.Y(-859602978);
                        ratioColor = ThemeAccess.colors(rowComposer).textColor;
                        rowComposer.q(false);
                    }
                    final FontWeight fontWeight;
                    // Only a ratio of exactly 1.0 uses FontWeight.f; every other value, NaN
                    // included, uses FontWeight.h.
                    if (nodeAttribute.ratio() == 1.0) {
                        fontWeight = FontWeight.f;
                    } else {
                        fontWeight = FontWeight.h;
                    }
                    Text.b(ratioText, SizeModifiers.width(companion, 40.0F), ratioColor, 0L, fontWeight, 0L, new Spacing(3), 0L, 0, false, 1, 0, textStyle7, rowComposer, 48, 3072, 56792);
                    rowComposer.q(true);
                    // A divider follows every row except the last one
                    if (rowIndex < ((List)this.data).size() - 1) {
                        rowComposer.Y(1876529905);
                        Decorations.divider(null, 0.0f, Color.b(0.06f, ThemeAccess.colors(rowComposer).textColor), rowComposer, 0, 3);
                    } else {
                        rowComposer.Y(1841778409);
                    }
                    // Closes the divider group opened in either branch; the next q(false) closes
                    // the group opened with key 1871984376 at the start of the row.
                    rowComposer.q(false);
                    rowComposer.q(false);
                }
                else {
                    rowComposer.S();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
