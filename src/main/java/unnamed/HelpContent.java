/*
 * Builds Jetpack Compose help sections as static methods that take a $changed int and the
 * composer, with three constant lists of string resource ids behind the table sections. The mode,
 * rate and latency sections wrap a nested table in text: they build a kr1 list for the header and
 * one per row-list entry, and pass each list to showHelpTable, which emits one weighted xr2.b call
 * per cell. They also call a7.e after the header and between rows. Every method calls composer.a0
 * first, branches on P with S() as the other arm, balances each c0 and Y with a later q, and ends
 * with composer.s().
 */
package unnamed;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.pelvadex.android.R;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

/** The help topics; the user center's usage screen waits in HelpContent.2.java. */
public abstract class HelpContent {
    /**
     * Four entries, in display order, that showModeHelp reads through modeRes, reachableRes,
     * blockedRes and consumptionRes into one four-cell row each. They hold resource ids only, so
     * each string is looked up through el0.L every time the section runs. An entry added at the
     * end becomes the new last row, and the row before it then gets the a7.e call that the loop
     * skips only for the last index.
     */
    public static final List MODE_ROWS = ds.b0(new ModeRow[]{new ModeRow(R.string.mode_direct, R.string.help_mode_route_direct_target,
            R.string.help_mode_route_direct_target, R.string.help_mode_consumption_none),
            new ModeRow(R.string.mode_proxy, R.string.help_mode_route_direct_target, R.string.help_mode_route_selected_node,
            R.string.help_mode_consumption_on_demand),
            new ModeRow(R.string.mode_smart, R.string.help_mode_route_direct_target, R.string.help_mode_route_auto_node,
            R.string.help_mode_consumption_partial),
            new ModeRow(R.string.mode_global, R.string.help_mode_route_selected_node,
            R.string.help_mode_route_selected_node, R.string.help_mode_consumption_all)});
    /**
     * Two entries that showRateHelp reads through typeRes, featureRes and inspectRes into three
     * cells. The loop there casts every element to RateRow, so an element of any other type throws
     * ClassCastException when the section runs.
     */
    public static final List RATE_ROWS = ds.b0(new RateRow[]{new RateRow(R.string.help_rate_type_fixed,
            R.string.help_rate_feature_fixed, R.string.help_rate_inspect_fixed),
            new RateRow(R.string.help_rate_type_dynamic, R.string.help_rate_feature_dynamic,
            R.string.help_rate_inspect_dynamic)});
    /**
     * Two entries that showLatencyHelp reads through typeRes and descriptionRes. With two rows,
     * the loop's last-index check lets exactly one a7.e call run between them.
     */
    public static final List LATENCY_ROWS = ds.b0(new LatencyRow[]{new LatencyRow(R.string.help_latency_type_tcp,
            R.string.help_latency_type_tcp_desc),
            new LatencyRow(R.string.help_latency_type_connect, R.string.help_latency_type_connect_desc)});

    /**
     * Emits one node holding the title from help_always_on_vpn_title and the paragraph from
     * help_always_on_vpn_description, with no table. The result of P picks the branch: true runs
     * everything up to q(true), and false calls only composer.S(). The scope step after the if
     * runs either way.
     */
    public static final void showAlwaysOnVpnHelp(int $changed, fw composer) {
        composer.a0(1327737597);
        // P receives $changed & 1 and whether $changed is non-zero. A caller passing 0 gives P(0,
        // false), and any odd $changed gives P(1, true).
        if (composer.P($changed & 1, $changed != 0)) {
            ae1 modifier = ao1.L(tg2.a, 16.0F);
            xs columnMeasurePolicy = vs.a(new yg(10.0F, new zu((byte) 2)), xb0.p, composer, 6);
            // Long.hashCode folds the long composer.T into an int as (int)(T ^ (T >>> 32)); for
            // example, T = 0x0000000100000002 gives 1 ^ 2 = 3. This value, localMap and the
            // materialized modifier are all read before c0 is called.
            int compositeKeyHash = Long.hashCode(composer.T);
            vt1 localMap = composer.m();
            ae1 materializedModifier = sb1.L(composer, modifier);
            wv.b.getClass();
            sw factory = vv.b;
            // The steps from c0 through the fifth ni0 call repeat for every node this file opens.
            // First c0, then the boolean field composer.S (not the method S()) chooses
            // composer.l(factory) or composer.m0(). Then come the measure policy, local map, key
            // hash, vv.g and materialized modifier, in that order. The matching q(true) at the end
            // of the drawing branch must stay on the same path as this c0.
            composer.c0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.m0();
            }
            ni0.J(composer, vv.e, columnMeasurePolicy);
            ni0.J(composer, vv.d, localMap);
            ni0.A(composer, compositeKeyHash, vv.f);
            ni0.G(composer, vv.g);
            ni0.J(composer, vv.c, materializedModifier);
            // Title calls to xr2.b pass uk0.h, style h of the dy2 returned by composer.k(fy2.a),
            // and trailing ints 196608, 0, 65502. Body calls instead pass the s field of ((ns)
            // composer.k(os.a)), style l, and 0, 0, 65530. The same pattern repeats in every
            // section below.
            String title = el0.L(R.string.help_always_on_vpn_title, composer);
            fb0 typographyLocal = fy2.a;
            ps2 titleStyle = ((dy2) composer.k(typographyLocal)).h;
            xr2.b(title, null, 0L, 0L, uk0.h, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502);
            String description = el0.L(R.string.help_always_on_vpn_description, composer);
            ps2 bodyStyle = ((dy2) composer.k(typographyLocal)).l;
            xr2.b(description, null, ((ns) composer.k(os.a)).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 65530);
            // Only the drawing branch reaches this q(true). The skip branch never called c0, so it
            // makes no q call either.
            composer.q(true);
        } else {
            composer.S();
        }
        // Register the block that recomposes this section when its scope is invalidated.
        o02 scope = composer.s();
        // composer.s() can return null, in which case nothing is stored. Otherwise scope.d gets an
        // object built from the same $changed this call received.
        if (scope != null) {
            scope.d = new HelpSectionRestart($changed, (byte) 0);
        }
    }

    /**
     * Passes the two strings on to hl0.h inside a TitledBlock(title, content, (byte) 0), which
     * p30.I builds with the composer. Apart from that hl0.h call and its 16.0F and 2.0F arguments,
     * this method emits nothing itself.
     */
    public static final void showTitledSection(String title, String content, fw composer, int $changed) {
        composer.a0(-811920223);
        // Each string contributes two bits: composer.g returning true sets 4 for title and 32 for
        // content, and false sets 2 and 16. With $changed 0 and both false, $dirty is 2 | 16 = 18
        // and 18 & 0x13 = 18, so P gets false as its second argument. A true for title gives 4 |
        // 16 = 20 and 20 & 0x13 = 16; a true for content gives 34 & 0x13 = 2. Either way P gets
        // true.
        int $dirty = (composer.g(title) ? 4 : 2) | $changed | (composer.g(content) ? 32 : 16);
        if (composer.P($dirty & 1, ($dirty & 0x13) != 18)) {
            hl0.h(tg2.a, false, null, null, 16.0F, 0.0F, 2.0F, false, p30.I(-471981907, new TitledBlock(title, content, (byte) 0), composer),
                    composer, 102457398, 140);
        } else {
            composer.S();
        }
        o02 scope = composer.s();
        if (scope != null) {
            // This TitledBlock is built differently from the one above, from $changed, title and
            // content rather than two strings and a byte. It stores the incoming $changed, not
            // $dirty.
            scope.d = new TitledBlock($changed, title, content);
        }
    }

    /**
     * Emits one table row as a node built with i62.a, holding one xr2.b call per kr1 in columns,
     * in list order. Each kr1 carries the cell text in d and a Number weight in e. isHeader
     * chooses the text style (field n or l of nj0.t), the long passed third to every cell (field q
     * or s of nj0.p) and the first cell's font weight. An empty list still emits the node, with no
     * cells.
     */
    public static final void showHelpTable(List columns, boolean isHeader, fw composer, int $changed) {
        composer.a0(1449823908);
        int $dirty = $changed | (composer.i(columns) ? 4 : 2);
        // The callers in this file pass $changed 48. An unchanged columns list (composer.i false)
        // gives 48 | 2 = 50 and 50 & 0x13 = 18, so P's second argument is false. A changed list
        // gives 48 | 4 = 52 and 52 & 0x13 = 16, so it is true.
        if (composer.P($dirty & 1, ($dirty & 0x13) != 18)) {
            ps2 rowTextStyle;
            // Each arm calls composer.Y with its own int and closes with q(false) before the next
            // step, so the calls stay balanced whichever arm runs. The second if below follows the
            // same rule.
            if (isHeader) {
                composer.Y(1513056138);
                rowTextStyle = nj0.t(composer).n;
                composer.q(false);
            } else {
                composer.Y(1513113612);
                rowTextStyle = nj0.t(composer).l;
                composer.q(false);
            }
            // Despite the name, headerColor is also chosen for data rows (field s when isHeader is
            // false). It is passed to every cell of the row, not only the first.
            long headerColor;
            if (isHeader) {
                composer.Y(1513197963);
                headerColor = nj0.p(composer).q;
                composer.q(false);
            } else {
                composer.Y(1513254724);
                headerColor = nj0.p(composer).s;
                composer.q(false);
            }
            ae1 modifier = ao1.M(tg2.a, 10.0F, 10.0F);
            j62 rowMeasurePolicy = i62.a(new yg(8.0F, new zu((byte) 2)), xb0.n, composer, 6);
            int compositeKeyHash = Long.hashCode(composer.T);
            vt1 localMap = composer.m();
            ae1 materializedModifier = sb1.L(composer, modifier);
            wv.b.getClass();
            sw factory = vv.b;
            composer.c0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.m0();
            }
            ni0.J(composer, vv.e, rowMeasurePolicy);
            ni0.J(composer, vv.d, localMap);
            ni0.A(composer, compositeKeyHash, vv.f);
            ni0.G(composer, vv.g);
            ni0.J(composer, vv.c, materializedModifier);
            // The Y call before the loop is closed by the q(false) after it, and only then does
            // q(true) close the row's c0. Leaving the loop early by return would skip both closing
            // calls.
            composer.Y(1271354542);
            Iterator iterator = columns.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = index + 1;
                uk0 fontWeight = null;
                // index goes negative only after the int wraps past Integer.MAX_VALUE items. In
                // that case ds.s0() is called and, if it returns, throw null raises a
                // NullPointerException before that cell is emitted.
                if (index < 0) {
                    ds.s0();
                    throw null;
                }
                // Both casts require a kr1 with a String in d and a Number in e, or they throw
                // ClassCastException. A null e throws NullPointerException at floatValue.
                kr1 column = (kr1) item;
                String label = (String) column.d;
                float weightValue = ((Number) column.e).floatValue();
                // The negated test also sends NaN here, because NaN > 0.0 is false, along with
                // zero and negative weights. The method then continues to the clamp below unless
                // ow0.a throws.
                if (!(weightValue > 0.0)) {
                    ow0.a("invalid weight; must be greater than zero");
                }
                // Among floats only positive infinity exceeds Float.MAX_VALUE, so that case is
                // clamped to Float.MAX_VALUE. A weight of 2.2 passes through unchanged.
                g31 weight = new g31(weightValue > Float.MAX_VALUE ? Float.MAX_VALUE : weightValue, true);
                // Only the first cell of a row is emphasised.
                if (index == 0) {
                    // Headers get uk0.i for that first cell and data rows get uk0.g. The remaining
                    // cells keep the null that is reset at the top of each iteration.
                    fontWeight = isHeader ? uk0.i : uk0.g;
                }
                xr2.b(label, weight, headerColor, 0L, fontWeight, 0L, null, 0L, 0, false, 0, 0, rowTextStyle, composer, 0, 0, 65496);
                index = nextIndex;
            }
            composer.q(false);
            composer.q(true);
        } else {
            composer.S();
        }
        o02 scope = composer.s();
        if (scope != null) {
            scope.d = new HelpTableBlock(columns, isHeader, $changed, (byte) 2);
        }
    }

    /**
     * Emits a title, a subtitle, a nested two-column table and a closing note, all inside one
     * outer node. The table has a header row and one row per LATENCY_ROWS entry. Its node repeats
     * the outer node's setup with its own key hash, local map and modifier, but reuses the factory
     * and setter values kept in locals. Its q(true) comes right after the row loop, ahead of the
     * note.
     */
    public static final void showLatencyHelp(int $changed, fw composer) {
        // Every row, header included, gives the type cell 0.8 and the description cell 2.2, a 0.8
        // : 2.2 split of 3.0. Changing a weight in only the header or only the loop gives that row
        // different column shares from the others.
        Float rowWeightTwo = 2.2F;
        Float rowWeightOne = 0.8F;
        composer.a0(-1688266975);
        if (composer.P($changed & 1, $changed != 0)) {
            fb0 colorSchemeLocal = os.a;
            // Computed once and shared by the a7.e call under the header and by each one between
            // rows.
            long dividerColor = is.b(0.6F, ((ns) composer.k(colorSchemeLocal)).B);
            og0 baseModifier = tg2.a;
            ae1 modifier = ao1.L(baseModifier, 16.0F);
            yg spacing = new yg(10.0F, new zu((byte) 2));
            hk horizontalAlignment = xb0.p;
            xs columnMeasurePolicy = vs.a(spacing, horizontalAlignment, composer, 6);
            int compositeKeyHash = Long.hashCode(composer.T);
            vt1 localMap = composer.m();
            ae1 materializedModifier = sb1.L(composer, modifier);
            wv.b.getClass();
            sw factory = vv.b;
            composer.c0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.m0();
            }
            ec setMeasurePolicy = vv.e;
            ni0.J(composer, setMeasurePolicy, columnMeasurePolicy);
            ec setLocalMap = vv.d;
            ni0.J(composer, setLocalMap, localMap);
            Integer keyHash = compositeKeyHash;
            ec setKeyHash = vv.f;
            ni0.A(composer, keyHash, setKeyHash);
            f6 reuse = vv.g;
            ni0.G(composer, reuse);
            ec setModifier = vv.c;
            ni0.J(composer, setModifier, materializedModifier);
            String title = el0.L(R.string.help_latency_intro_title, composer);
            fb0 typographyLocal = fy2.a;
            ps2 titleStyle = ((dy2) composer.k(typographyLocal)).h;
            xr2.b(title, null, 0L, 0L, uk0.h, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502);
            String latencyHelpIntroSubtitle = el0.L(R.string.help_latency_intro_subtitle, composer);
            ps2 subtitleStyle = ((dy2) composer.k(typographyLocal)).l;
            xr2.b(latencyHelpIntroSubtitle, null, ((ns) composer.k(colorSchemeLocal)).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, subtitleStyle, composer, 0, 0, 65530);
            // The table's modifier starts again from baseModifier, so the 16.0F ao1.L step of the
            // outer modifier is not part of it.
            ae1 tableModifier = xy0.p(sx2.m(baseModifier, dy.b), is.b(0.2F, ((ns) composer.k(colorSchemeLocal)).r), a7.g);
            xs tableMeasurePolicy = vs.a(p30.d, horizontalAlignment, composer, 0);
            int tableKeyHash = Long.hashCode(composer.T);
            vt1 tableLocalMap = composer.m();
            ae1 tableMaterializedModifier = sb1.L(composer, tableModifier);
            composer.c0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.m0();
            }
            ni0.J(composer, setMeasurePolicy, tableMeasurePolicy);
            ni0.J(composer, setLocalMap, tableLocalMap);
            // eh2.u receives the table's key hash together with setKeyHash and reuse, the same
            // values the outer node passed to ni0.A and ni0.G, in place of those two calls.
            eh2.u(tableKeyHash, composer, setKeyHash, composer, reuse);
            ni0.J(composer, setModifier, tableMaterializedModifier);
            kr1[] headerCells = new kr1[2];
            String typeHeader = el0.L(R.string.help_latency_table_col_type, composer);
            headerCells[0] = new kr1(typeHeader, rowWeightOne);
            String descriptionHeader = el0.L(R.string.help_latency_table_col_description, composer);
            headerCells[1] = new kr1(descriptionHeader, rowWeightTwo);
            // The header row is passed isHeader true. The a7.e call right after it runs
            // unconditionally, unlike the ones inside the loop.
            showHelpTable(ds.b0(headerCells), true, composer, 48);
            a7.e(null, 0.0F, dividerColor, composer, 0, 3);
            // This Y call is closed by the q(false) after the loop, and q(true) then closes the
            // table's c0. Inside the loop, each Y is closed by q(false) in the same iteration.
            composer.Y(56605951);
            List rows = HelpContent.LATENCY_ROWS;
            Iterator iterator = rows.iterator();
            int itemIndex = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = itemIndex + 1;
                if (itemIndex < 0) {
                    ds.s0();
                    throw null;
                }
                // Each data row builds a fresh two-cell array with the same weight locals as the
                // header, so its cells take the same shares as the header's.
                kr1[] cells = new kr1[2];
                LatencyRow row = (LatencyRow) item;
                String type = el0.L(row.typeRes, composer);
                cells[0] = new kr1(type, rowWeightOne);
                String description = el0.L(row.descriptionRes, composer);
                cells[1] = new kr1(description, rowWeightTwo);
                showHelpTable(ds.b0(cells), false, composer, 48);
                // Divider between rows, none after the last one.
                if (itemIndex != rows.size() - 1) {
                    composer.Y(-2123861667);
                    a7.e(null, 0.0F, dividerColor, composer, 0, 3);
                } else {
                    composer.Y(-2141112020);
                }
                composer.q(false);
                itemIndex = nextIndex;
            }
            composer.q(false);
            composer.q(true);
            // The note is emitted after the q calls that close the loop and the table, and before
            // the final q(true) of the outer node.
            String note = el0.L(R.string.help_latency_intro_note, composer);
            ps2 noteStyle = ((dy2) composer.k(fy2.a)).l;
            xr2.b(note, null, ((ns) composer.k(os.a)).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, noteStyle, composer, 0, 0, 65530);
            composer.q(true);
        } else {
            composer.S();
        }
        o02 scope = composer.s();
        if (scope != null) {
            // Each section registers HelpSectionRestart with its own tag byte: 0 always-on VPN, 1
            // overuse, 2 statistics, 3 mode, 4 rate, 5 latency. Keep the tags distinct and matched
            // to their section.
            scope.d = new HelpSectionRestart($changed, (byte) 5);
        }
    }

    /**
     * Follows the latency section's sequence, with four columns and a closing summary in place of
     * the subtitle and note. The table has a header row from the help_mode_table_col strings and
     * one row per MODE_ROWS entry.
     */
    public static final void showModeHelp(int $changed, fw composer) {
        // Header and rows use 0.9 for mode, 1.55 for both reachable and blocked, and 1.2 for
        // consumption, 5.2 in total. If the weights split the row proportionally, the mode column
        // gets 0.9 / 5.2, about 17 percent of it.
        Float rowWeightThree = 1.2F;
        Float rowWeightFour = 0.9F;
        Float rowWeightTwo = 1.55F;
        composer.a0(-270818512);
        if (composer.P($changed & 1, $changed != 0)) {
            fb0 colorSchemeLocal = os.a;
            long dividerColor = is.b(0.6F, ((ns) composer.k(colorSchemeLocal)).B);
            og0 baseModifier = tg2.a;
            ae1 modifier = ao1.L(baseModifier, 16.0F);
            yg spacing = new yg(10.0F, new zu((byte) 2));
            hk horizontalAlignment = xb0.p;
            xs columnMeasurePolicy = vs.a(spacing, horizontalAlignment, composer, 6);
            int compositeKeyHash = Long.hashCode(composer.T);
            vt1 localMap = composer.m();
            ae1 materializedModifier = sb1.L(composer, modifier);
            wv.b.getClass();
            sw factory = vv.b;
            composer.c0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.m0();
            }
            ec setMeasurePolicy = vv.e;
            ni0.J(composer, setMeasurePolicy, columnMeasurePolicy);
            ec setLocalMap = vv.d;
            ni0.J(composer, setLocalMap, localMap);
            Integer keyHash = compositeKeyHash;
            ec setKeyHash = vv.f;
            ni0.A(composer, keyHash, setKeyHash);
            f6 reuse = vv.g;
            ni0.G(composer, reuse);
            ec setModifier = vv.c;
            ni0.J(composer, setModifier, materializedModifier);
            String title = el0.L(R.string.help_mode_intro_title, composer);
            ps2 titleStyle = ((dy2) composer.k(fy2.a)).h;
            xr2.b(title, null, 0L, 0L, uk0.h, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502);
            ae1 tableModifier = xy0.p(sx2.m(baseModifier, dy.b), is.b(0.2F, ((ns) composer.k(colorSchemeLocal)).r), a7.g);
            xs tableMeasurePolicy = vs.a(p30.d, horizontalAlignment, composer, 0);
            int tableKeyHash = Long.hashCode(composer.T);
            vt1 tableLocalMap = composer.m();
            ae1 tableMaterializedModifier = sb1.L(composer, tableModifier);
            composer.c0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.m0();
            }
            ni0.J(composer, setMeasurePolicy, tableMeasurePolicy);
            ni0.J(composer, setLocalMap, tableLocalMap);
            eh2.u(tableKeyHash, composer, setKeyHash, composer, reuse);
            ni0.J(composer, setModifier, tableMaterializedModifier);
            kr1[] headerCells = new kr1[4];
            String modeHeader = el0.L(R.string.help_mode_table_col_mode, composer);
            headerCells[0] = new kr1(modeHeader, rowWeightFour);
            String reachableHeader = el0.L(R.string.help_mode_table_col_reachable, composer);
            headerCells[1] = new kr1(reachableHeader, rowWeightTwo);
            String blockedHeader = el0.L(R.string.help_mode_table_col_blocked, composer);
            headerCells[2] = new kr1(blockedHeader, rowWeightTwo);
            String consumptionHeader = el0.L(R.string.help_mode_table_col_consumption, composer);
            headerCells[3] = new kr1(consumptionHeader, rowWeightThree);
            showHelpTable(ds.b0(headerCells), true, composer, 48);
            a7.e(null, 0.0F, dividerColor, composer, 0, 3);
            composer.Y(1894119135);
            List rows = HelpContent.MODE_ROWS;
            Iterator iterator = rows.iterator();
            int itemIndex = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = itemIndex + 1;
                if (itemIndex < 0) {
                    ds.s0();
                    throw null;
                }
                kr1[] cells = new kr1[4];
                ModeRow row = (ModeRow) item;
                String mode = el0.L(row.modeRes, composer);
                cells[0] = new kr1(mode, rowWeightFour);
                String reachable = el0.L(row.reachableRes, composer);
                cells[1] = new kr1(reachable, rowWeightTwo);
                String blocked = el0.L(row.blockedRes, composer);
                cells[2] = new kr1(blocked, rowWeightTwo);
                String consumption = el0.L(row.consumptionRes, composer);
                cells[3] = new kr1(consumption, rowWeightThree);
                showHelpTable(ds.b0(cells), false, composer, 48);
                // With four rows the check passes for itemIndex 0, 1 and 2 and fails for 3, so
                // three a7.e calls run between rows.
                if (itemIndex != rows.size() - 1) {
                    composer.Y(-1121610539);
                    a7.e(null, 0.0F, dividerColor, composer, 0, 3);
                } else {
                    composer.Y(-1132336508);
                }
                composer.q(false);
                itemIndex = nextIndex;
            }
            composer.q(false);
            composer.q(true);
            String summary = el0.L(R.string.help_mode_intro_summary, composer);
            ps2 summaryStyle = ((dy2) composer.k(fy2.a)).l;
            xr2.b(summary, null, ((ns) composer.k(os.a)).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, summaryStyle, composer, 0, 0, 65530);
            composer.q(true);
        } else {
            composer.S();
        }
        o02 scope = composer.s();
        if (scope != null) {
            scope.d = new HelpSectionRestart($changed, (byte) 3);
        }
    }

    /**
     * Emits a title and then three paragraphs (source, refresh, cutoff) in that order. Each
     * paragraph uses style l and the s field of ((ns) composer.k(os.a)). There is no table and no
     * row list.
     */
    public static final void showStatisticsHelp(int $changed, fw composer) {
        composer.a0(-927241943);
        if (composer.P($changed & 1, $changed != 0)) {
            ae1 modifier = ao1.L(tg2.a, 16.0F);
            xs columnMeasurePolicy = vs.a(new yg(10.0F, new zu((byte) 2)), xb0.p, composer, 6);
            int compositeKeyHash = Long.hashCode(composer.T);
            vt1 localMap = composer.m();
            ae1 materializedModifier = sb1.L(composer, modifier);
            wv.b.getClass();
            sw factory = vv.b;
            composer.c0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.m0();
            }
            ni0.J(composer, vv.e, columnMeasurePolicy);
            ni0.J(composer, vv.d, localMap);
            ni0.A(composer, compositeKeyHash, vv.f);
            ni0.G(composer, vv.g);
            ni0.J(composer, vv.c, materializedModifier);
            String title = el0.L(R.string.help_product_statistics_title, composer);
            fb0 typographyLocal = fy2.a;
            ps2 titleStyle = ((dy2) composer.k(typographyLocal)).h;
            xr2.b(title, null, 0L, 0L, uk0.h, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502);
            String source = el0.L(R.string.help_product_statistics_source, composer);
            ps2 sourceStyle = ((dy2) composer.k(typographyLocal)).l;
            fb0 colorSchemeLocal = os.a;
            xr2.b(source, null, ((ns) composer.k(colorSchemeLocal)).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, sourceStyle, composer, 0, 0, 65530);
            String refresh = el0.L(R.string.help_product_statistics_refresh, composer);
            ps2 refreshStyle = ((dy2) composer.k(typographyLocal)).l;
            xr2.b(refresh, null, ((ns) composer.k(colorSchemeLocal)).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, refreshStyle, composer, 0, 0, 65530);
            String cutoff = el0.L(R.string.help_product_statistics_cutoff, composer);
            ps2 cutoffStyle = ((dy2) composer.k(typographyLocal)).l;
            xr2.b(cutoff, null, ((ns) composer.k(colorSchemeLocal)).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, cutoffStyle, composer, 0, 0, 65530);
            composer.q(true);
        } else {
            composer.S();
        }
        o02 scope = composer.s();
        if (scope != null) {
            scope.d = new HelpSectionRestart($changed, (byte) 2);
        }
    }

    /**
     * Emits a title, two paragraphs (definition, example), a three-column table fed by RATE_ROWS
     * and a closing purpose paragraph. It uses the same node sequence as the mode and latency
     * sections.
     */
    public static final void showRateHelp(int $changed, fw composer) {
        // The type column uses 0.9, feature 1.8 and inspect 1.4, 4.1 in total. The header and
        // every data row use these same values.
        Float rowWeightFour = 1.4F;
        Float rowWeightThree = 1.8F;
        Float rowWeightTwo = 0.9F;
        composer.a0(438908013);
        if (composer.P($changed & 1, $changed != 0)) {
            fb0 colorSchemeLocal = os.a;
            long dividerColor = is.b(0.6F, ((ns) composer.k(colorSchemeLocal)).B);
            og0 baseModifier = tg2.a;
            ae1 modifier = ao1.L(baseModifier, 16.0F);
            yg spacing = new yg(10.0F, new zu((byte) 2));
            hk horizontalAlignment = xb0.p;
            xs columnMeasurePolicy = vs.a(spacing, horizontalAlignment, composer, 6);
            int compositeKeyHash = Long.hashCode(composer.T);
            vt1 localMap = composer.m();
            ae1 materializedModifier = sb1.L(composer, modifier);
            wv.b.getClass();
            sw factory = vv.b;
            composer.c0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.m0();
            }
            ec setMeasurePolicy = vv.e;
            ni0.J(composer, setMeasurePolicy, columnMeasurePolicy);
            ec setLocalMap = vv.d;
            ni0.J(composer, setLocalMap, localMap);
            Integer keyHash = compositeKeyHash;
            ec setKeyHash = vv.f;
            ni0.A(composer, keyHash, setKeyHash);
            f6 reuse = vv.g;
            ni0.G(composer, reuse);
            ec setModifier = vv.c;
            ni0.J(composer, setModifier, materializedModifier);
            String title = el0.L(R.string.help_rate_intro_title, composer);
            fb0 typographyLocal = fy2.a;
            ps2 titleStyle = ((dy2) composer.k(typographyLocal)).h;
            xr2.b(title, null, 0L, 0L, uk0.h, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502);
            String definition = el0.L(R.string.help_rate_intro_definition, composer);
            ps2 definitionStyle = ((dy2) composer.k(typographyLocal)).l;
            xr2.b(definition, null, ((ns) composer.k(colorSchemeLocal)).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, definitionStyle, composer, 0, 0, 65530);
            String example = el0.L(R.string.help_rate_intro_example, composer);
            ps2 exampleStyle = ((dy2) composer.k(typographyLocal)).l;
            xr2.b(example, null, ((ns) composer.k(colorSchemeLocal)).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, exampleStyle, composer, 0, 0, 65530);
            ae1 tableModifier = xy0.p(sx2.m(baseModifier, dy.b), is.b(0.2F, ((ns) composer.k(colorSchemeLocal)).r), a7.g);
            xs tableMeasurePolicy = vs.a(p30.d, horizontalAlignment, composer, 0);
            int tableKeyHash = Long.hashCode(composer.T);
            vt1 tableLocalMap = composer.m();
            ae1 tableMaterializedModifier = sb1.L(composer, tableModifier);
            composer.c0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.m0();
            }
            ni0.J(composer, setMeasurePolicy, tableMeasurePolicy);
            ni0.J(composer, setLocalMap, tableLocalMap);
            eh2.u(tableKeyHash, composer, setKeyHash, composer, reuse);
            ni0.J(composer, setModifier, tableMaterializedModifier);
            kr1[] headerCells = new kr1[3];
            String typeHeader = el0.L(R.string.help_rate_table_col_type, composer);
            headerCells[0] = new kr1(typeHeader, rowWeightTwo);
            String featureHeader = el0.L(R.string.help_rate_table_col_feature, composer);
            headerCells[1] = new kr1(featureHeader, rowWeightThree);
            String inspectHeader = el0.L(R.string.help_rate_table_col_inspect, composer);
            headerCells[2] = new kr1(inspectHeader, rowWeightFour);
            showHelpTable(ds.b0(headerCells), true, composer, 48);
            a7.e(null, 0.0F, dividerColor, composer, 0, 3);
            composer.Y(1041506634);
            List rows = HelpContent.RATE_ROWS;
            Iterator iterator = rows.iterator();
            int itemIndex = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = itemIndex + 1;
                if (itemIndex < 0) {
                    ds.s0();
                    throw null;
                }
                kr1[] cells = new kr1[3];
                RateRow row = (RateRow) item;
                String type = el0.L(row.typeRes, composer);
                cells[0] = new kr1(type, rowWeightTwo);
                String feature = el0.L(row.featureRes, composer);
                cells[1] = new kr1(feature, rowWeightThree);
                String inspect = el0.L(row.inspectRes, composer);
                cells[2] = new kr1(inspect, rowWeightFour);
                showHelpTable(ds.b0(cells), false, composer, 48);
                // With RATE_ROWS holding two entries, only itemIndex 0 passes this check.
                if (itemIndex != rows.size() - 1) {
                    composer.Y(-1277279909);
                    a7.e(null, 0.0F, dividerColor, composer, 0, 3);
                } else {
                    composer.Y(-1292061174);
                }
                composer.q(false);
                itemIndex = nextIndex;
            }
            composer.q(false);
            composer.q(true);
            String purpose = el0.L(R.string.help_rate_intro_purpose, composer);
            ps2 purposeStyle = ((dy2) composer.k(fy2.a)).l;
            xr2.b(purpose, null, ((ns) composer.k(os.a)).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, purposeStyle, composer, 0, 0, 65530);
            composer.q(true);
        } else {
            composer.S();
        }
        o02 scope = composer.s();
        if (scope != null) {
            scope.d = new HelpSectionRestart($changed, (byte) 4);
        }
    }

    /**
     * Emits a title followed by a description paragraph and a recommendation paragraph from the
     * help_overuse_speed_limit strings. It uses the same single-node text layout as the always-on
     * VPN section.
     */
    public static final void showOveruseHelp(int $changed, fw composer) {
        composer.a0(-1498532611);
        if (composer.P($changed & 1, $changed != 0)) {
            ae1 modifier = ao1.L(tg2.a, 16.0F);
            xs columnMeasurePolicy = vs.a(new yg(10.0F, new zu((byte) 2)), xb0.p, composer, 6);
            int compositeKeyHash = Long.hashCode(composer.T);
            vt1 localMap = composer.m();
            ae1 materializedModifier = sb1.L(composer, modifier);
            wv.b.getClass();
            sw factory = vv.b;
            composer.c0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.m0();
            }
            ni0.J(composer, vv.e, columnMeasurePolicy);
            ni0.J(composer, vv.d, localMap);
            ni0.A(composer, compositeKeyHash, vv.f);
            ni0.G(composer, vv.g);
            ni0.J(composer, vv.c, materializedModifier);
            String title = el0.L(R.string.help_overuse_speed_limit_title, composer);
            fb0 typographyLocal = fy2.a;
            ps2 titleStyle = ((dy2) composer.k(typographyLocal)).h;
            xr2.b(title, null, 0L, 0L, uk0.h, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502);
            String description = el0.L(R.string.help_overuse_speed_limit_description, composer);
            ps2 descriptionStyle = ((dy2) composer.k(typographyLocal)).l;
            fb0 colorSchemeLocal = os.a;
            xr2.b(description, null, ((ns) composer.k(colorSchemeLocal)).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, descriptionStyle, composer, 0, 0, 65530);
            String recommendation = el0.L(R.string.help_overuse_speed_limit_recommendation, composer);
            ps2 recommendationStyle = ((dy2) composer.k(typographyLocal)).l;
            xr2.b(recommendation, null, ((ns) composer.k(colorSchemeLocal)).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, recommendationStyle, composer, 0, 0, 65530);
            composer.q(true);
        } else {
            composer.S();
        }
        o02 scope = composer.s();
        if (scope != null) {
            scope.d = new HelpSectionRestart($changed, (byte) 1);
        }
    }

    /**
     * Forwards onClick to ao1.e together with tg2.a, dy.a, the result of gn.a and v01.r. Nothing
     * else is laid out here.
     */
    public static final void showHelpButton(Function0 onClick, fw composer, int $changed) {
        composer.a0(935375945);
        // Only onClick is tracked: composer.i returning true sets 4, and false sets 2. With
        // $changed 0 and an unchanged callback, $dirty is 2 and 2 & 3 = 2, so P's second argument
        // is false. A changed callback gives 4 & 3 = 0, so it is true.
        int $dirty = (composer.i(onClick) ? 4 : 2) | $changed;
        if (composer.P($dirty & 1, ($dirty & 3) != 2)) {
            og0 modifier = tg2.a;
            b62 shape = dy.a;
            er1 buttonDefaults = gn.a;
            // $dirty & 0xe keeps the 2, 4 and 8 bits before the constant is ORed in. For example,
            // a $dirty of 4 forwards 4.
            ao1.e(onClick, modifier, false, shape, gn.a(((ns) composer.k(os.a)).a, 0L, composer, 14), null, null, v01.r, composer,
                    $dirty & 0xe | 0x30000c30, 484);
        } else {
            composer.S();
        }
        o02 scope = composer.s();
        if (scope != null) {
            // Unlike the sections, this stores a CallbackBlock built from onClick, $changed and
            // tag 8, not a HelpSectionRestart.
            scope.d = new CallbackBlock(onClick, $changed, (byte) 8);
        }
    }
}
