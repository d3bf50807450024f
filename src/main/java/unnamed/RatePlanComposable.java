/*
 * Renders either a rate-plan table or a tag row as Compose UI, chosen by the kind byte given at
 * construction. The composer and the changed flags arrive as the two invoke arguments. Kind 0
 * builds a table from RateRow pairs of a period string and a numeric rate. Kind 1 hands the whole
 * list to ComposeUtils.renderTagRow. Kind 0 follows a strict nest of composer groups and nodes in
 * which every startGroup or startNode is closed by an endGroup in reverse order, and each branch
 * of a condition opens its own group key so recomposition can match the branch taken last time.
 * Any other kind returns Unit without touching the composer.
 */
package unnamed;

import com.pelvadex.android.R;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * Dispatches on kind. Kinds 0 to 3 treat obj as the composer and obj2 as the changed flags, and
 * render plans. Any other kind treats obj as a CharSequence and obj2 as a start index, and
 * searches it for the strings in plans. Kinds 0 (the rate table) and 1 (a node's tag row) are here;
 * the others wait in RatePlanComposable.2.java.
 */
public final class RatePlanComposable implements Function2 {
    /**
     * Selects the branch taken in invoke; it is fixed at construction.
     */
    public final byte kind;
    /**
     * A raw list whose element type depends on kind: kind 0 casts each element to RateRow, and
     * kind 1 passes the list through unchanged.
     */
    public final List plans;

    /**
     * Stores the list by reference, so changes made to it later show up on the next invoke.
     */
    public RatePlanComposable(List list, byte b) {
        this.kind = b;
        this.plans = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        List list = this.plans;
        switch (b) {
            case 0: {
                // The card shape is passed to every background call below, including the row
                // stripes and the badges.
                Shape shape = UiDefaults.cardShape;
                ComposerImpl composer = (ComposerImpl) obj;
                // The cast throws if obj2 is not an Integer, and unboxing throws if it is null.
                int changed = (Integer) obj2;
                // Row alignment, row arrangement and box alignment are read once here and shared
                // by the header, every row and every badge.
                MeasurePolicy rowAlignment = Strings2.rowAlignment;
                LaunchContract rowArrangement = SharedConstants.rowArrangement;
                ColorValue boxAlignment = Strings2.boxAlignment;
                // The composer decides from the low two bits of the flags whether this call must
                // emit again. When it declines, skipToGroupEnd below keeps the output from the
                // previous pass.
                if (composer.shouldRender(changed & 1, (changed & 3) != 2)) {
                    // An empty list gets a single placeholder box with a message instead of the
                    // table, so no header row is drawn.
                    if (list.isEmpty()) {
                        composer.startGroup(-2127507049);
                        Modifier clipped = ModifierClips.clip(Fills.maxWidth, Shapes.bodyShape);
                        FallbackScheme colors = ThemeLocals.colors;
                        // Builds the placeholder modifier from the outside in: full width, clipped
                        // to the body shape, filled with the surface tint at 35% alpha, then
                        // padded by 12 on every side.
                        Modifier padded = Paddings.all(NullChecks.background(clipped,
                                Colors.withAlpha(0.35f, ((Palette) composer.consume(colors)).surfaceTint), shape), 12.0f);
                        ColorProducer boxPolicy = BoxLayouts.measurePolicy(boxAlignment, false);
                        // The node key is the composer's 64-bit compound key folded to an int by
                        // Long.hashCode.
                        int keyHash = Long.hashCode(composer.compoundKey);
                        LocalsMap locals = composer.currentLocals();
                        Modifier materialized = ModifierMaterializer.materialize(composer, padded);
                        ComposeNodeCompanion.instance.getClass();
                        NodeFactory nodeFactory = NodeSetters.factory;
                        // On the first pass (inserting) a fresh layout node is created from the
                        // factory, and on later passes the existing node is reused. Either way the
                        // setters that follow apply the policy, locals, key and modifier to it.
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        FlowReader.set(composer, NodeSetters.policySetter, boxPolicy);
                        FlowReader.set(composer, NodeSetters.localsSetter, locals);
                        FlowReader.setKey(composer, keyHash, NodeSetters.hashSetter);
                        FlowReader.update(composer, NodeSetters.hashUpdater);
                        FlowReader.set(composer, NodeSetters.modifierSetter, materialized);
                        String emptyText = ByteFormatter.stringResource(R.string.rate_plan_empty, composer);
                        ProxyNodeStyle bodyStyle = ((TextStyles) composer.consume(FormatStyles.textStyles)).bodyStyle;
                        Formats.text(emptyText, null, ((Palette) composer.consume(colors)).mutedText, 0L, null, 0L, null,
                                0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 65530);
                        // Closes the box node opened by startNode, then the placeholder group;
                        // this order must mirror the order in which they were opened.
                        composer.endGroup(true);
                        composer.endGroup(false);
                    } else {
                        // The table is an outer column spaced by the 8.0 spacing spec. It holds a
                        // header row and a body column, and the body holds one row per plan with a
                        // divider between rows.
                        composer.startGroup(-2126779231);
                        ShapeSpec spacing = new ShapeSpec(8.0f, new CornerStyle((byte) 2));
                        Easing columnAlignment = Strings2.columnAlignment;
                        SpringSimulations columnPolicy = SpecHolder.measurePolicy(spacing, columnAlignment, composer, 6);
                        int keyHash = Long.hashCode(composer.compoundKey);
                        LocalsMap locals = composer.currentLocals();
                        EmptyModifier emptyModifier = EmptyModifier.instance;
                        Modifier materialized = ModifierMaterializer.materialize(composer, emptyModifier);
                        ComposeNodeCompanion.instance.getClass();
                        NodeFactory nodeFactory = NodeSetters.factory;
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeSetter policySetter = NodeSetters.policySetter;
                        FlowReader.set(composer, policySetter, columnPolicy);
                        NodeSetter localsSetter = NodeSetters.localsSetter;
                        FlowReader.set(composer, localsSetter, locals);
                        Integer keyHashValue = keyHash;
                        NodeSetter hashSetter = NodeSetters.hashSetter;
                        FlowReader.setKey(composer, keyHashValue, hashSetter);
                        NodeUpdater hashUpdater = NodeSetters.hashUpdater;
                        FlowReader.update(composer, hashUpdater);
                        NodeSetter modifierSetter = NodeSetters.modifierSetter;
                        FlowReader.set(composer, modifierSetter, materialized);

                        // Header row
                        FillElement maxWidth = Fills.maxWidth;
                        // The header spans full width, is clipped to the header shape, is filled
                        // with the header background at 55% alpha and is padded symmetrically by
                        // 12 and 8.
                        Modifier headerClip = ModifierClips.clip(maxWidth, Shapes.headerShape);
                        FallbackScheme colors = ThemeLocals.colors;
                        Modifier headerModifier = Paddings.symmetric(NullChecks.background(headerClip,
                                Colors.withAlpha(0.55f, ((Palette) composer.consume(colors)).headerBackground), shape),
                                12.0f, 8.0f);
                        MeasureScope headerPolicy = RowPolicies.measurePolicy(rowArrangement, rowAlignment, composer, 54);
                        int headerKeyHash = Long.hashCode(composer.compoundKey);
                        LocalsMap headerLocals = composer.currentLocals();
                        Modifier headerMaterialized = ModifierMaterializer.materialize(composer, headerModifier);
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        FlowReader.set(composer, policySetter, headerPolicy);
                        FlowReader.set(composer, localsSetter, headerLocals);
                        // Does the same key-and-update step as the separate setKey and update
                        // calls on the outer column, in one helper call.
                        NodeUpdates.setKeyAndUpdate(headerKeyHash, composer, hashSetter, composer, hashUpdater);
                        FlowReader.set(composer, modifierSetter, headerMaterialized);
                        // Both header labels use the emphasized weight and the label style, as the
                        // rate badge text does below.
                        String periodHeader = ByteFormatter.stringResource(R.string.rate_plan_period_header, composer);
                        FallbackScheme textStyles = FormatStyles.textStyles;
                        ProxyNodeStyle periodHeaderStyle = ((TextStyles) composer.consume(textStyles)).labelStyle;
                        FontWeights emphasized = FontWeights.emphasized;
                        Formats.text(periodHeader, null, ((Palette) composer.consume(colors)).headerText, 0L, emphasized,
                                0L, null, 0L, 0, false, 0, 0, periodHeaderStyle, composer, 196608, 0, 65498);
                        String rateHeader = ByteFormatter.stringResource(R.string.rate_plan_rate_header, composer);
                        ProxyNodeStyle rateHeaderStyle = ((TextStyles) composer.consume(textStyles)).labelStyle;
                        Formats.text(rateHeader, null, ((Palette) composer.consume(colors)).headerText, 0L, emphasized,
                                0L, null, 0L, 0, false, 0, 0, rateHeaderStyle, composer, 196608, 0, 65498);
                        // Ends the header row node before the body starts, so the body becomes a
                        // sibling of the header inside the outer column.
                        composer.endGroup(true);

                        // Table body
                        Modifier bodyModifier = NullChecks.background(ModifierClips.clip(maxWidth, Shapes.bodyShape),
                                Colors.withAlpha(0.28f, ((Palette) composer.consume(colors)).surfaceTint), shape);
                        SpringSimulations bodyPolicy = SpecHolder.measurePolicy(SharedConstants.columnArrangement,
                                columnAlignment, composer, 0);
                        int bodyKeyHash = Long.hashCode(composer.compoundKey);
                        LocalsMap bodyLocals = composer.currentLocals();
                        Modifier bodyMaterialized = ModifierMaterializer.materialize(composer, bodyModifier);
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        FlowReader.set(composer, policySetter, bodyPolicy);
                        FlowReader.set(composer, localsSetter, bodyLocals);
                        NodeUpdates.setKeyAndUpdate(bodyKeyHash, composer, hashSetter, composer, hashUpdater);
                        FlowReader.set(composer, modifierSetter, bodyMaterialized);
                        // Wraps the loop in one group, so the variable number of rows sits inside
                        // a single group.
                        composer.startGroup(-1409853519);
                        Iterator iterator = list.iterator();
                        // The index counts rows from 0 and drives both the row striping and the
                        // divider test.
                        int index = 0;
                        while (iterator.hasNext()) {
                            Object next = iterator.next();
                            int nextIndex = index + 1;
                            // The index turns negative only after int overflow past
                            // Integer.MAX_VALUE rows. AppUtils.indexOverflow then runs, and the
                            // throw stops rendering.
                            if (index < 0) {
                                AppUtils.indexOverflow();
                                throw null;
                            }
                            // Each element must be a RateRow whose first is a String period and
                            // whose second is a Number; any other type fails with a
                            // ClassCastException.
                            RateRow pair = (RateRow) next;
                            String period = (String) pair.first;
                            double rate = ((Number) pair.second).doubleValue();
                            long rowBackground;
                            // Rows are striped: even indices get the theme row background at 45%
                            // alpha and odd indices stay transparent, so rows 0, 2 and 4 are
                            // tinted while 1 and 3 are not. The odd branch still opens and closes
                            // an empty group of its own.
                            if (index % 2 == 0) {
                                composer.startGroup(-843302838);
                                rowBackground = Colors.withAlpha(0.45f,
                                        ((Palette) composer.consume(ThemeLocals.colors)).rowBackground);
                                composer.endGroup(false);
                            } else {
                                composer.startGroup(-843181938);
                                composer.endGroup(false);
                                rowBackground = Colors.transparent;
                            }
                            long rateColor;
                            // Rate colors split on 1.0. A rate below it and a rate above it each
                            // use a different fixed color constant, and exactly 1.0 uses the theme
                            // accent. For example, 0.8 takes the first constant, 1.25 takes the
                            // second and 1.0 takes the accent.
                            if (rate < 1.0d) {
                                composer.startGroup(1496827028);
                                composer.endGroup(false);
                                rateColor = NullChecks.color(4281236786L);
                            } else if (rate > 1.0d) {
                                composer.startGroup(1496829076);
                                composer.endGroup(false);
                                rateColor = NullChecks.color(4293880832L);
                            } else {
                                composer.startGroup(1496831754);
                                rateColor = ((Palette) composer.consume(ThemeLocals.colors)).accent;
                                composer.endGroup(false);
                            }
                            long badgeColor;
                            // The badge background follows the same three-way split as the text
                            // color, at low alphas of 0.16, 0.18 and 0.12.
                            if (rate < 1.0d) {
                                composer.startGroup(1496836950);
                                composer.endGroup(false);
                                badgeColor = Colors.withAlpha(0.16f, NullChecks.color(4283215696L));
                            } else if (rate > 1.0d) {
                                composer.startGroup(1496839638);
                                composer.endGroup(false);
                                badgeColor = Colors.withAlpha(0.18f, NullChecks.color(4294940672L));
                            } else {
                                composer.startGroup(1496842646);
                                badgeColor = Colors.withAlpha(0.12f,
                                        ((Palette) composer.consume(ThemeLocals.colors)).accent);
                                composer.endGroup(false);
                            }
                            // Each row spans full width with its stripe color and is padded by 12
                            // and 8, like the header.
                            Modifier rowModifier = Paddings.symmetric(
                                    NullChecks.background(Fills.maxWidth, rowBackground, shape), 12.0f, 8.0f);
                            MeasureScope rowPolicy = RowPolicies.measurePolicy(rowArrangement, rowAlignment, composer, 54);
                            int rowKeyHash = Long.hashCode(composer.compoundKey);
                            LocalsMap rowLocals = composer.currentLocals();
                            Modifier rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier);
                            ComposeNodeCompanion.instance.getClass();
                            NodeFactory rowFactory = NodeSetters.factory;
                            composer.startNode();
                            if (composer.inserting) {
                                composer.createNode(rowFactory);
                            } else {
                                composer.useNode();
                            }
                            NodeSetter rowPolicySetter = NodeSetters.policySetter;
                            FlowReader.set(composer, rowPolicySetter, rowPolicy);
                            NodeSetter rowLocalsSetter = NodeSetters.localsSetter;
                            FlowReader.set(composer, rowLocalsSetter, rowLocals);
                            Integer rowKeyHashValue = rowKeyHash;
                            NodeSetter rowHashSetter = NodeSetters.hashSetter;
                            FlowReader.setKey(composer, rowKeyHashValue, rowHashSetter);
                            NodeUpdater rowHashUpdater = NodeSetters.hashUpdater;
                            FlowReader.update(composer, rowHashUpdater);
                            NodeSetter rowModifierSetter = NodeSetters.modifierSetter;
                            FlowReader.set(composer, rowModifierSetter, rowMaterialized);
                            // A period equal to "other" in any letter case, such as "Other" or
                            // "OTHER", is replaced with the localized resource string; every other
                            // period is shown as given.
                            if (StringsKt.equals(period, "other", true)) {
                                composer.startGroup(-1168715204);
                                period = ByteFormatter.stringResource(R.string.rate_plan_other_period, composer);
                                composer.endGroup(false);
                            } else {
                                composer.startGroup(-1168584539);
                                composer.endGroup(false);
                            }
                            FallbackScheme rowTextStyles = FormatStyles.textStyles;
                            ProxyNodeStyle periodStyle = ((TextStyles) composer.consume(rowTextStyles)).bodyStyle;
                            FallbackScheme rowColors = ThemeLocals.colors;
                            Formats.text(period, null, ((Palette) composer.consume(rowColors)).bodyText, 0L, null, 0L,
                                    null, 0L, 0, false, 0, 0, periodStyle, composer, 0, 0, 65530);
                            // The badge is a box around the rate text, clipped to corners rounded
                            // by 8, filled with badgeColor and padded by 10 and 4.
                            Modifier badgeModifier = Paddings.symmetric(NullChecks.background(
                                    ModifierClips.clip(emptyModifier, CornerShapes.rounded(8.0f)), badgeColor, shape),
                                    10.0f, 4.0f);
                            ColorProducer badgePolicy = BoxLayouts.measurePolicy(boxAlignment, false);
                            int badgeKeyHash = Long.hashCode(composer.compoundKey);
                            LocalsMap badgeLocals = composer.currentLocals();
                            Modifier badgeMaterialized = ModifierMaterializer.materialize(composer, badgeModifier);
                            composer.startNode();
                            if (composer.inserting) {
                                composer.createNode(rowFactory);
                            } else {
                                composer.useNode();
                            }
                            FlowReader.set(composer, rowPolicySetter, badgePolicy);
                            FlowReader.set(composer, rowLocalsSetter, badgeLocals);
                            NodeUpdates.setKeyAndUpdate(badgeKeyHash, composer, rowHashSetter, composer, rowHashUpdater);
                            FlowReader.set(composer, rowModifierSetter, badgeMaterialized);
                            // Whole rates are shown without a fractional part
                            long whole = (long) rate;
                            String rateText = (rate == whole ? String.valueOf(whole) : String.valueOf(rate)) + "x";
                            ProxyNodeStyle rateStyle = ((TextStyles) composer.consume(rowTextStyles)).labelStyle;
                            Formats.text(rateText, null, rateColor, 0L, FontWeights.emphasized, 0L, null, 0L, 0, false,
                                    0, 0, rateStyle, composer, 196608, 0, 65498);
                            // Closes the badge node and then the row node, innermost first.
                            composer.endGroup(true);
                            composer.endGroup(true);
                            // Dividers go only between rows: with three plans, indices 0 and 1 get
                            // one and index 2 does not. Both branches open a group that the
                            // endGroup after them closes.
                            if (index < list.size() - 1) {
                                composer.startGroup(-840588695);
                                UiDefaults.divider(null, 0.0f,
                                        Colors.withAlpha(0.12f, ((Palette) composer.consume(rowColors)).divider),
                                        composer, 0, 3);
                            } else {
                                composer.startGroup(-864959841);
                            }
                            composer.endGroup(false);
                            index = nextIndex;
                        }
                        // Unwinds in reverse order: the row-list group, the body node, the outer
                        // column node, and then the table group opened at the start of this
                        // branch.
                        composer.endGroup(false);
                        composer.endGroup(true);
                        composer.endGroup(true);
                        composer.endGroup(false);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Kind 1 checks only that obj2 is a non-null Integer and otherwise ignores the changed
            // flags, passing the whole list to renderTagRow.
            case 1: {
                ComposerImpl composer = (ComposerImpl) obj;
                ((Integer) obj2).getClass();
                ComposeUtils.renderTagRow(list, composer, Objects2.flags(1));
                return unit;
            }
        }
        // Kinds other than 0 and 1 do nothing and return Unit.
        return unit;
    }

    public RatePlanComposable(List list, int i, byte b) {
        this.kind = b;
        this.plans = list;
    }
}
