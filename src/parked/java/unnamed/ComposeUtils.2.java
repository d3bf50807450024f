/*
 * Holds helpers for a Compose-style UI: small modifier builders that append one element with then,
 * restartable render functions for a spinner, placeholder, traffic row and bar, status icon, row
 * item and protocol tag, plus context, sparse-store, segment-list and reflection utilities. Every
 * render function follows the same protocol. It opens a restart group, merges the caller's changed
 * bits with the composer's own comparisons into a dirty mask, and runs or skips the body. It then
 * closes the group and, if a scope update comes back, stores a binding that can replay the call.
 * sparseGet and compactStore share the sentinel marker for deleted SparseStore slots, and
 * findSegment shares closedState with whatever closes the segment list.
 */
package unnamed;

// The parts of ComposeUtils.java that wait for their screens.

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

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import sun.misc.Unsafe;

/**
 * Only static members live here, and the class is abstract, so it serves as a holder of shared
 * state and functions rather than something created directly.
 */
public abstract class ComposeUtils implements SharedHelpers {
    /**
     * Six public, non-final icon slots shared by the whole process; any caller may assign them,
     * and they start as null.
     */
    public static VectorIcon firstCachedIcon;
    public static VectorIcon secondCachedIcon;
    public static VectorIcon thirdCachedIcon;
    public static VectorIcon fourthCachedIcon;
    public static VectorIcon fifthCachedIcon;
    public static VectorIcon sixthCachedIcon;
    /**
     * Holds the private Lookup constructor after invokeDefaultMethod first fetches it; null until
     * then.
     */
    public static Constructor lookupConstructor;

    public static final FloatBox negativeOne = new FloatBox(-1.0f);
    public static final FloatBox positiveOne = new FloatBox(1.0f);

    /**
     * Runs an interface's default method body on behalf of a proxy. It builds a Lookup for
     * ApiDeclaration with full access, turns method into a special handle bound to proxy and calls
     * it, so any exception thrown by the body reaches the caller unchanged.
     */
    public static Object invokeDefaultMethod(Object proxy, Method method, Object[] args) throws Throwable {
        // The constructor is cached without locking; concurrent first calls each look it up, and
        // the last write is kept.
        if (lookupConstructor == null) {
            // Lookup offers no public constructor that takes a class and mode bits, so this one is
            // fetched with getDeclaredConstructor and opened with setAccessible below.
            Constructor ctor = MethodHandles.Lookup.class.getDeclaredConstructor(
                    new Class[]{Class.class, Integer.TYPE});
            ctor.setAccessible(true);
            lookupConstructor = ctor;
        }
        // Read back from the field, so the steps below use whichever constructor the cache holds
        // after any concurrent write.
        Constructor ctor = lookupConstructor;
        // -1 sets every access-mode bit, so unreflectSpecial may call the interface's own default
        // body.
        Object lookup = ctor.newInstance(new Object[]{ApiDeclaration.class, -1});
        // Binding the special handle to the proxy runs the default implementation directly instead
        // of dispatching back through the proxy.
        MethodHandle handle = ((MethodHandles.Lookup) lookup)
                .unreflectSpecial(method, ApiDeclaration.class)
                .bindTo(proxy);
        // The elements of args fill the method's own parameters, after the proxy bound above.
        return handle.invokeWithArguments(args);
    }

    public static final ByteTag zeroType = new ByteTag((byte) 0);
    public static final ByteTag oneType = new ByteTag((byte) 1);

    public static final ComposableLambda stiffnessLow = new ComposableLambda(-1571120048, false, new ContentLambda());
    public static final ComposableLambda stiffnessMid = new ComposableLambda(-1455401925, false, new TaggedLambda((byte) 0));
    public static final ComposableLambda stiffnessHigh = new ComposableLambda(83742910, false, new TaggedLambda((byte) 19));
    /**
     * Stored as a next pointer to mark the segment list closed; findSegment hands it back in place
     * of a segment.
     */
    public static final ClosedSignal closedState = new ClosedSignal("CLOSED", (byte) 3);

    public static final ByteKey emptyPool = new ByteKey((byte) 5);

    /**
     * A default Node; renderStatusIcon passes it as the state of its invisible sizing card.
     */
    public static final Node emptyState = new Node();
    /**
     * One shared zero-length array, so an empty stack trace can be returned without allocating.
     */
    public static final StackTraceElement[] EMPTY_STACK = new StackTraceElement[0];
    public static final ShadowSpecValues shadowSpec = new ShadowSpecValues(0.16f, 0.1f, 0.08f, 0.1f);

    /**
     * Marks a deleted slot in a SparseStore; sparseGet reads such a slot as absent, and
     * compactStore drops it.
     */
    public static final Object sentinel = new Object();
    public static final FixedBuffer bufferSize = new FixedBuffer(1022);

    public static Context keyOrEmpty(ContextElement ctx, ContextKey key) {
        // getClass serves as a null check: a null key throws NullPointerException here before any
        // comparison.
        key.getClass();
        // If the element's key matches, the empty context is returned; otherwise the element is
        // kept.
        if (UiFunctions.areEqual(ctx.getKey(), key)) {
            return EmptyCtx.instance;
        }
        return ctx;
    }

    /**
     * then keeps the receiver's elements first, so the new ActionNode comes after everything
     * already in modifier.
     */
    public static final UiModifier withLayoutScope(UiModifier modifier, Function1 block) { return modifier.then(new ActionNode(block)); }

    // Walks up the parent chain of the text view; nothing is collected on the way.
    public static void scrollToParent(EditorInfo editorInfo, InputConnection inputConnection, TextView tv) {
        // Nothing happens when there is no input connection or when the editor already has hint
        // text.
        if (inputConnection == null || editorInfo.hintText != null) return;
        android.view.ViewParent parent = tv.getParent();
        // The loop stops at the first parent that is not a View, such as a view root, or at null.
        while (parent instanceof android.view.View) {
            parent = parent.getParent();
        }
    }

    public static Context reduceOrKeep(ContextElement ctx, Context acc) {
        // A null acc throws here, before the identity test against the empty context.
        acc.getClass();
        // An empty acc leaves ctx as it is; otherwise each element of acc is folded onto ctx.
        if (acc == EmptyCtx.instance) return ctx;
        // The fold starts from ctx and uses a FoldOp tagged 25; its result is cast to Context, so
        // that operation must return one.
        return (Context) acc.fold(new FoldOp((byte) 25), ctx);
    }

    public static final Object unwrapValue(Object value) {
        // A CompletionFailure is turned into a failure built from its cause; every other value
        // passes through.
        if (value instanceof CompletionFailure) {
            return CoreFunctions.createFailure(((CompletionFailure) value).cause);
        }
        return value;
    }

    /**
     * Maps a stored index to a Bitmap.Config in the order ARGB_8888, ALPHA_8, RGB_565, RGBA_F16,
     * HARDWARE; for example, 3 gives RGBA_F16. The RGBA_F16 and HARDWARE constants were added in
     * Android API 26.
     */
    public static final Bitmap.Config bitmapConfigFor(int index) {
        switch (index) {
            case 0:
                return Bitmap.Config.ARGB_8888;
            case 1:
                return Bitmap.Config.ALPHA_8;
            case 2:
                return Bitmap.Config.RGB_565;
            case 3:
                return Bitmap.Config.RGBA_F16;
            case 4:
                return Bitmap.Config.HARDWARE;
            // Indices outside 0..4 fall back to ARGB_8888, the same as index 0.
            default:
                return Bitmap.Config.ARGB_8888;
        }
    }

    public static final UiModifier withFlexScope(UiModifier modifier, FlexScope scope) {
        return modifier.then(new FlexModifier(scope));
    }

    /**
     * Fills the available space with a surface whose content is the shared spinner content.
     */
    public static final void renderSpinner(UiModifier modifier, GroupComposer composer, int flags) {
        // The group key must stay the same on every call, so the runtime can match this group
        // across recompositions.
        composer.startRestartGroup(-1909043773);
        // Only the modifier is a parameter; the body is skipped when it is flagged unchanged (2)
        // and bit 0 is clear.
        if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
            UiModifier filled = modifier.then(FillModifiers.fillMax);
            CoreFunctions.surface(filled, false, null, null, 0.0f, 0.0f, 0.0f, false, ComposableContents.spinnerContent, composer, 114819504, 56);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            // The byte tag 1 differs from the 2 that renderPlaceholder passes when it builds the
            // same BoxedUpdate type.
            scopeUpdate.binding = new BoxedUpdate(modifier, flags, (byte) 1);
        }
    }

    /**
     * Shows three strings in a column-like sequence: upload in the title style with strong weight,
     * then download and total in the body style and theme text colour, separated by 2 dp spacers.
     */
    public static final void renderTrafficRow(TrafficRowScope scope, String upload, String download, String total, GroupComposer composer, int changed) {
        composer.startRestartGroup(1124002724);
        int dirty;
        // Each string has a two-bit pair in changed: upload at 16/32, download at 128/256, total
        // at 1024/2048. A pair of 0 means the caller does not know, so the composer compares the
        // value; the upper bit means changed and the lower bit unchanged.
        if ((changed & 48) == 0) {
            // For example, when changed is 0 and upload equals the last value, dirty becomes 16,
            // the unchanged bit of upload's pair.
            dirty = (composer.changed(upload) ? 32 : 16) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.changed(download) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composer.changed(total) ? 2048 : 1024;
        }

        // The scope is never compared and takes no part in this check; 1169 covers bit 0 and the
        // upload, download and total pairs.
        if (composer.shouldExecute(dirty & 1, (dirty & 1169) != 1168)) {
            ThemeLocal typographyKey = TypographyLocals.typographyKey;
            TypeStyle titleStyle = ((TypographyHolder) composer.consume(typographyKey)).titleStyle;
            // dirty >> 3 & 14 moves upload's pair from bits 4-5 to bits 1-2, the first parameter
            // slot of text; 196608 is combined with it as a constant.
            TextComposables.text(upload, null, 0L, 0L, TextWeight.strongWeight, 0L, null, 0L, 0, false, 0, 0,
                    titleStyle, composer, dirty >> 3 & 14 | 196608, 0, 65502);
            ModifierCompanion empty = ModifierCompanion.empty;
            CoreFunctions.spacer(composer, FillModifiers.size(empty, 2.0f));
            TypeStyle bodyStyle = ((TypographyHolder) composer.consume(typographyKey)).bodyStyle;
            ThemeLocal themeKey = ThemeLocals.themeKey;
            // Download's pair, bits 7-8, is shifted by 6 into the first slot of this text call.
            TextComposables.text(download, null, ((AppTheme) composer.consume(themeKey)).textColor, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    bodyStyle, composer, dirty >> 6 & 14, 0, 65530);
            CoreFunctions.spacer(composer, FillModifiers.size(empty, 2.0f));
            TypeStyle totalStyle = ((TypographyHolder) composer.consume(typographyKey)).bodyStyle;
            // Total's pair, bits 10-11, is shifted by 9 into the same first slot.
            TextComposables.text(total, null, ((AppTheme) composer.consume(themeKey)).textColor, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    totalStyle, composer, dirty >> 9 & 14, 0, 65530);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            // The binding keeps the caller's changed, not dirty, so a replay compares the three
            // strings again.
            scopeUpdate.binding = new TrafficRowUpdate(scope, upload, download, total, changed, (byte) 1);
        }
    }

    public static final void renderTrafficBar(VectorIcon trafficBarPercent, UiModifier modifier, GroupComposer composer, int changed) {
        composer.startRestartGroup(1674463098);
        // The modifier is always marked unchanged (48), so only the icon decides whether the body
        // runs.
        int dirty = (composer.changed(trafficBarPercent) ? 4 : 2) | changed | 48;
        // 19 covers bit 0, the icon pair (2 and 4) and the modifier's lower bit (16); with the
        // modifier forced to 48, a masked value of 18 means the icon is unchanged.
        if (composer.shouldExecute(dirty & 1, (dirty & 19) != 18)) {
            UiModifier iconModifier = AppUtils.iconModifier(FillModifiers.sizedBox);
            long color = ((AppTheme) composer.consume(ThemeLocals.themeKey)).textColor;

            // dirty & 14 passes the icon's pair into icon's first slot, and 48 sets both bits of
            // its second slot.
            IconComposables.icon(trafficBarPercent, null, iconModifier, color, composer, dirty & 14 | 48, 0);
            modifier = ModifierCompanion.empty;
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            // The binding receives modifier as it stands here: the empty modifier when the body
            // ran, the caller's modifier when it was skipped.
            scopeUpdate.binding = new TrafficBarUpdate((byte) 14, changed, trafficBarPercent, modifier);
        }
    }

    /**
     * Draws a box that stacks an invisible server card, which gives the box its size, under a
     * clickable surface whose content depends on kind.
     */
    public static final void renderStatusIcon(StatusKind kind, UiModifier modifier, Function0 onClick, GroupComposer composer, int changed) {
        composer.startRestartGroup(-94372593);
        int dirty;
        // kind's pair is bits 1-2, modifier's is bits 4-5, onClick's is bits 7-8. When the caller
        // has already set a pair, the composer is not asked about that value.
        if ((changed & 6) == 0) {
            // The kind is compared by ordinal.
            dirty = (composer.changedInt(kind.ordinal()) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.changed(modifier) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.changedInstance(onClick) ? 256 : 128;
        }
        // 147 checks bit 0 and the lower bit of the kind, modifier and onClick pairs; 146 means
        // all three are unchanged.
        if (composer.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
            FillElement fillMax = FillModifiers.fillMax;
            UiModifier modifier2 = modifier.then(fillMax);
            LayoutPolicy measurePolicy = LayoutHelpers.boxPolicy(Alignments.topStart, false);

            // The key hash, locals and materialized modifier are read before startNode, so the
            // node created or reused below is set up from the current composition.
            int compositeKeyHash = Long.hashCode(composer.compositeKeyHash);
            LocalValues currentLocals = composer.currentCompositionContext();
            UiModifier materialized = ModifierMaterializer.materialize(composer, modifier2);

            NodeConstructor factory = NodeProps.constructor;
            // createNode runs only while this part of the tree is being inserted; on recomposition
            // the existing node is reused, and the setters below update it in place.
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.setValue(composer, NodeProps.measurePolicy, measurePolicy);
            NodeUpdater.setValue(composer, NodeProps.compositionContext, currentLocals);
            NodeUpdater.setInt(composer, compositeKeyHash, NodeProps.compositeKeyHash);
            NodeUpdater.setReconcile(composer, NodeProps.reconcileBlock);
            NodeUpdater.setValue(composer, NodeProps.modifierKey, materialized);

            // An invisible card underneath keeps the box at the size of a real card.
            UiModifier hidden = AppUtils.alpha(fillMax, 0.0f);
            // rememberedValue reads the next remembered slot. The empty marker means this is the
            // first composition, so a new block is created and stored, and later compositions get
            // the same instance back.
            Object semanticsValue = composer.rememberedValue();
            EmptyMarkerType emptyMarker = ComposerConstants.emptyMarker;
            if (semanticsValue == emptyMarker) {
                semanticsValue = new SemanticsBlock((byte) 0);
                composer.updateRememberedValue(semanticsValue);
            }
            Function1 semantics = (Function1) semanticsValue;
            AtomicInteger lastId = SemanticsIds.lastId;
            UiModifier hiddenCard = hidden.then(new SemanticsElement(semantics));
            // The second remembered slot holds the no-op click. Slots are read in order, so these
            // two reads must keep their order from one composition to the next.
            Object clickValue = composer.rememberedValue();
            if (clickValue == emptyMarker) {
                clickValue = new NoOpCallback((byte) 16);
                composer.updateRememberedValue(clickValue);
            }
            Function0 noOpClick = (Function0) clickValue;
            // The hidden card gets defaults 252 (bits 4 to 128), so every argument except state,
            // modifier and onClick takes its default, and the nulls passed are ignored. 100663296
            // sets both bits of onClick's pair, so it is not compared.
            renderServerCard(emptyState, hiddenCard, false, null, null, null, null, null, noOpClick, composer, 100663296, 252);
            // dirty & 0x380 keeps bits 7 to 9, which hold the onClick pair, and passes them in the
            // same position, the third slot, which is where surface takes onClick; the other bits
            // are constants.
            CoreFunctions.surface(ModifierFactory.defaultModifier(), false, onClick, null, 0.0f, 0.0f, 0.0f, false,
                    ComposableLambdas.rememberLambda(2017762953, new StatusContent(kind, (byte) 1), composer), composer,
                    dirty & 0x380 | 0x6c00030, 120);
            // This ends the node opened by startNode above, so the box's children are exactly the
            // hidden card and the surface.
            composer.endReplaceableGroup(true);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.binding = new StatusIconUpdate(kind, modifier, onClick, changed, (byte) 8);
        }
    }

    /**
     * Lays out a padded row: leading content, a 12 dp spacer, a weighted column holding content,
     * then an optional trailing part.
     */
    public static final void renderRowItem(UiModifier modifier, ComposableLambda leading, Function2 trailing, VerticalArrangement arrangement, ComposableLambda content, GroupComposer composer, int changed, int defaults) {
        composer.startRestartGroup(-1225300985);
        // The modifier's pair is forced to both bits, which the skip check reads as unchanged. The
        // leading pair (bit 4) is never compared, so the body runs unless the caller sets it.
        int baseDirty = changed | 6;
        // Bit 4 of defaults means trailing was left out; the body then uses null, and the trailing
        // call is skipped.
        int trailingDefault = defaults & 4;
        int dirty;
        Function2 trailingValue = trailing;
        if (trailingDefault != 0) {
            // 390 is 256 + 128 + 4 + 2: the trailing pair gets both bits and reads as unchanged,
            // and the modifier pair is forced as in baseDirty.
            dirty = changed | 390;
        } else {
            dirty = baseDirty | (composer.changedInstance(trailing) ? 256 : 128);
        }
        // Bit 8 of defaults means the arrangement was left out; the body then uses topArrangement.
        int arrangementDefault = defaults & 8;
        VerticalArrangement arrangementValue = arrangement;
        if (arrangementDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= composer.changed(arrangement) ? 2048 : 1024;
        }
        UiModifier finalModifier;
        // 0x2493 is 9363, which tests bit 0 and the lower bit of all five parameter pairs, from
        // the modifier at bit 1 to content at bit 13; 9362 means every pair reads as unchanged.
        // content is never compared here either, so only a caller that sets its pair allows a
        // skip.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
            if (trailingDefault != 0) {
                trailingValue = null;
            }
            if (arrangementDefault != 0) {
                arrangementValue = ComposableLambdas.topArrangement;
            }
            UiModifier rowModifier = DialogParts.rowContainer(ModifierUtils.padding(FillModifiers.fillMax, 16.0f, 12.0f));
            VerticalAlignment alignment = Alignments.centerVertically;
            RowLayoutPolicy rowPolicy = RowPolicies.rowPolicy(ComposableLambdas.startArrangement, alignment, composer, 48);
            int keyHash = Long.hashCode(composer.compositeKeyHash);
            LocalValues locals = composer.currentCompositionContext();
            UiModifier rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier);
            NodeConstructor constructor = NodeProps.constructor;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter policySetter = NodeProps.measurePolicy;
            NodeUpdater.setValue(composer, policySetter, rowPolicy);
            NodeSetter localsSetter = NodeProps.compositionContext;
            NodeUpdater.setValue(composer, localsSetter, locals);
            Integer boxedHash = keyHash;
            NodeSetter hashSetter = NodeProps.compositeKeyHash;
            NodeUpdater.setInt(composer, boxedHash, hashSetter);
            ReconcileSetter reconcile = NodeProps.reconcileBlock;
            NodeUpdater.setReconcile(composer, reconcile);
            NodeSetter modifierSetter = NodeProps.modifierKey;
            NodeUpdater.setValue(composer, modifierSetter, rowMaterialized);
            // leading is rendered with the fixed flags 6, not with bits taken from dirty.
            leading.render(composer, 6);
            ModifierCompanion empty = ModifierCompanion.empty;
            CoreFunctions.spacer(composer, FillModifiers.width(empty, 12.0f));
            WeightElement weight = new WeightElement(1.0f, true);
            int shifted = dirty >> 6;
            // The arrangement's pair (bits 10-11) lands in the first flag slot of columnPolicy:
            // shifting by 6 and then by 3 moves it to bits 1-2.
            ColumnLayoutPolicy columnPolicy = ColumnPolicies.columnPolicy(arrangementValue, Alignments.start, composer, (shifted & 0x70 | 0xc00) >> 3 & 0xe);
            int columnHash = Long.hashCode(composer.compositeKeyHash);
            LocalValues columnLocals = composer.currentCompositionContext();
            UiModifier columnMaterialized = ModifierMaterializer.materialize(composer, weight);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.setValue(composer, policySetter, columnPolicy);
            NodeUpdater.setValue(composer, localsSetter, columnLocals);
            // updateKeyHash receives both the hash setter and the reconcile block, which the row
            // node set with two separate calls.
            Formats.updateKeyHash(columnHash, composer, hashSetter, composer, reconcile);
            NodeUpdater.setValue(composer, modifierSetter, columnMaterialized);
            // 54 sets both bits of content's first two flag slots (6 and 48).
            Integer contentFlags = 54;
            content.renderInScope(TrafficRowScope.instance, composer, contentFlags);
            // This closes the column node; the row node stays open until the second end below.
            composer.endReplaceableGroup(true);
            // Both branches open a group with their own key so that the following end balances
            // either one.
            if (trailingValue != null) {
                composer.startReplaceableGroup(594658397);
                // The trailing pair (bits 7-8), shifted by 6, becomes the first flag slot of the
                // trailing call.
                trailingValue.invoke(composer, shifted & 0xe);
            } else {
                composer.startReplaceableGroup(582228575);
            }
            // This closes whichever replaceable group the branch above opened.
            composer.endReplaceableGroup(false);
            // This closes the row node opened before leading was rendered.
            composer.endReplaceableGroup(true);
            finalModifier = empty;
        } else {
            composer.skipToGroupEnd();
            finalModifier = modifier;
        }
        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            // The binding replays with the resolved trailing and arrangement values together with
            // the original changed and defaults.
            scopeUpdate.binding = new RowItemUpdate(finalModifier, leading, trailingValue, arrangementValue, content, changed, defaults);
        }
    }

    public static final void renderProtocolTag(String protocol, GroupComposer composer, int changed) {
        // A null protocol throws here, before the restart group is opened.
        protocol.getClass();
        composer.startRestartGroup(688410123);
        // The protocol's pair is bits 1-2: 4 when the composer sees a different string, 2 when it
        // matches.
        int dirty = changed | (composer.changed(protocol) ? 4 : 2);
        // The body is skipped only when the protocol is flagged unchanged (2) and bit 0 is clear.
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            Locale locale = Locale.ROOT;
            // Locale.ROOT makes the lower-casing independent of the device language, so the case
            // labels below match the same way everywhere.
            String lower = protocol.toLowerCase(locale);
            lower.getClass();
            String tag;
            // Matching uses the lower-cased name, so "VMess" and "vmess" both give "VM".
            switch (lower) {
                case "shadowsocks":
                    tag = "SS";
                    break;
                case "anytls":
                    tag = "AN";
                    break;
                case "trojan":
                    tag = "TR";
                    break;
                case "hysteria2":
                    tag = "HY";
                    break;
                case "http":
                    tag = "HP";
                    break;
                case "tuic":
                    tag = "TU";
                    break;
                case "socks":
                    tag = "S5";
                    break;
                case "vless":
                    tag = "VL";
                    break;
                case "vmess":
                    tag = "VM";
                    break;
                default:
                    // Unknown names go through StringsKt.take(..., 2) on the original text, then
                    // are upper-cased.
                    tag = StringsKt.take(protocol, 2).toUpperCase(locale);
                    tag.getClass();
                    break;
            }
            // The badge is a 16 dp box with a capsule background in the accent colour, padded by
            // 4, with the tag centred inside.
            UiModifier sized = FillModifiers.size(ModifierCompanion.empty, 16.0f);
            ThemeLocal themeKey = ThemeLocals.themeKey;
            UiModifier padded = ModifierUtils.paddingDefault(
                    UiFunctions.background(sized, ((AppTheme) composer.consume(themeKey)).accentColor, StandardShapes.capsuleShape), 4.0f, 0.0f, 2);
            LayoutPolicy policy = LayoutHelpers.boxPolicy(Alignments.center, false);
            int keyHash = Long.hashCode(composer.compositeKeyHash);
            LocalValues locals = composer.currentCompositionContext();
            UiModifier materialized = ModifierMaterializer.materialize(composer, padded);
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
            long size = TextSizes.sp(9);
            TextWeight weight = TextWeight.strongWeight;
            // The tag uses strong weight and onAccentColor at 9 sp; the same 9 sp value is also
            // passed as a later argument.
            TextComposables.text(tag, null, ((AppTheme) composer.consume(themeKey)).onAccentColor, size, weight, 0L, null, TextSizes.sp(9),
                    0, false, 0, 0, null, composer, 199680, 6, 130002);
            composer.endReplaceableGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            // The binding keeps the caller's changed, so a replay compares the protocol again.
            scopeUpdate.binding = new LabelUpdate(protocol, changed, (byte) 1);
        }
    }

    public static final void renderPlaceholder(UiModifier modifier, GroupComposer composer, int flags) {
        composer.startRestartGroup(371591551);
        // Only the modifier is a parameter; the body is skipped when it is flagged unchanged (2)
        // and bit 0 is clear.
        if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
            UiModifier filled = modifier.then(FillModifiers.fillMax);
            CoreFunctions.surface(filled, false, null, null, 0.0f, 0.0f, 0.0f, false, ComposableContents.placeholderContent, composer, 114819504, 56);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            // The byte tag 2 differs from the 1 that renderSpinner passes when it builds the same
            // BoxedUpdate type.
            scopeUpdate.binding = new BoxedUpdate(modifier, flags, (byte) 2);
        }
    }

    public static final Bitmap extractBitmap(BitmapImage image) {
        // The parameter is already declared as BitmapImage, so this test is false only for null,
        // and that case goes to Failures.fail.
        if (image instanceof BitmapImage) {
            return image.bitmap;
        }
        Failures.fail("Unable to obtain android.graphics.Bitmap");
        return null;
    }

    public static final Object sparseGet(SparseStore store, int key) {
        store.getClass();
        int[] keys = store.keys;
        // The binary search requires keys to stay sorted ascending within the first size slots.
        int index = AppUtils.binarySearch(store.size, key, keys);
        // binarySearch gives a negative index when key is not among the first size keys, and that
        // case returns null.
        if (index >= 0) {
            Object value = store.values[index];
            // A deleted slot reads as null, the same as a key that is absent.
            if (value != sentinel) {
                return value;
            }
        }
        return null;
    }

    /**
     * withBlock, withLambda and withHandler differ only in the element type they wrap around block
     * before appending it with then.
     */
    public static final UiModifier withBlock(UiModifier modifier, Function1 block) {
        return modifier.then(new BlockElement(block));
    }

    public static final UiModifier withLambda(UiModifier modifier, Function1 block) {
        return modifier.then(new LambdaElement(block));
    }

    public static final UiModifier withHandler(UiModifier modifier, Function1 block) {
        return modifier.then(new HandlerElement(block));
    }

    // Walks the segment list from the given segment, appending new segments until one with at least the requested id exists.
    public static final Object findSegment(Segment start, long id, Function2 createNext) {
        while (true) {
            Segment current = start;
            while (true) {
                // A removed segment is passed over even when its id is high enough, and the walk
                // goes on to the next live segment at or beyond id.
                if (current.id >= id && !current.isRemoved()) {
                    return current;
                }
                // next is read through Unsafe with volatile semantics, so a link made by another
                // thread is seen here.
                Object next = UnsafeAccess.unsafe.getObjectVolatile(current, ListNode.nextOffset);
                ClosedSignal closed = ComposeUtils.closedState;
                // A closed list yields the closed marker instead of a segment, so callers must
                // check the result before treating it as a Segment.
                if (next == closed) {
                    return closed;
                }
                // A non-null next leaves the inner loop; the outer loop then starts again from
                // that segment and checks it against id.
                start = (Segment) next;
                if (start != null) {
                    break;
                }
                // New segments get consecutive ids: the one after id 7 is 8. Reaching a distant id
                // therefore appends one segment per step.
                Segment created = (Segment) createNext.invoke(current.id + 1L, current);
                Unsafe unsafe;
                long offset;
                do {
                    unsafe = UnsafeAccess.unsafe;
                    offset = ListNode.nextOffset;
                    // The new segment is linked only if next is still null. If another thread
                    // links one first, the loop condition sees a non-null next and leaves current
                    // unchanged. The outer loop then restarts from that segment, and the one built
                    // by createNext is dropped.
                    if (unsafe.compareAndSwapObject(current, offset, null, created)) {
                        // If current was removed while the new segment was being linked, remove()
                        // is called again now that current has a successor.
                        if (current.isRemoved()) {
                            current.remove();
                        }
                        // The walk continues from the segment just added, which is checked against
                        // id on the next pass.
                        current = created;
                        break;
                    }
                } while (unsafe.getObjectVolatile(current, offset) == null);
            }
        }
    }

    public static final UiModifier thenIf(UiModifier modifier, boolean enabled, ModifierConfig config) {
        // When disabled, the empty modifier is appended instead of the element.
        return modifier.then(enabled ? new ConditionalElement(config) : ModifierCompanion.empty);
    }

    // Drops deleted entries by moving the live ones to the front.
    public static final void compactStore(SparseStore store) {
        // Order is kept, so keys stay sorted for sparseGet. Example: values [A, deleted, B] become
        // [A, B, null] and size becomes 2. Keys past size are ignored.
        int size = store.size;
        int[] keys = store.keys;
        Object[] values = store.values;
        int target = 0;
        for (int index = 0; index < size; index++) {
            Object value = values[index];
            if (value != sentinel) {
                if (index != target) {
                    keys[target] = keys[index];
                    values[target] = value;
                    // The vacated slot is cleared so it no longer refers to the moved value.
                    values[index] = null;
                }
                target++;
            }
        }
        // garbage is cleared because no deleted slots remain below the new size.
        store.garbage = false;
        store.size = target;
    }

    public static ContextElement getIfKey(ContextElement element, ContextKey key) {
        key.getClass();
        // The element is returned only when its key equals key; any other key gives null.
        if (UiFunctions.areEqual(element.getKey(), key)) {
            return element;
        }
        return null;
    }

    public static final String qualifiedName(KotlinClassRef classRef) {
        Map classNames = KotlinClassRef.classNames;
        Class jClass = classRef.jClass;
        jClass.getClass();
        boolean anonymousClass = jClass.isAnonymousClass();
        String name = null;
        // Anonymous and local classes have no name here and give null.
        if (anonymousClass || jClass.isLocalClass()) {
            return null;
        }
        if (jClass.isArray()) {
            Class componentType = jClass.getComponentType();
            if (componentType.isPrimitive()) {
                // A null result means the component type has no mapped primitive name, and the
                // array falls back to kotlin.Array.
                String primitive = ModifierUtils.primitiveKotlinName(componentType.getName());
                if (primitive != null) {
                    // An array of a mapped primitive gets that name plus "Array". Other arrays
                    // fall back to "kotlin.Array".
                    name = primitive.concat("Array");
                }
            }
            if (name == null) {
                return "kotlin.Array";
            }
            return name;
        }
        String primitive = ModifierUtils.primitiveKotlinName(jClass.getName());
        if (primitive == null) {
            // Non-primitive classes use the Java canonical name.
            return jClass.getCanonicalName();
        }
        return primitive;
    }

    public static Set emojiConsistencySet() {
        try {
            // The call goes through reflection and falls back to an empty set if the class or
            // method is absent or the call throws.
            Object result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", (Class[]) null)
                    .invoke(null, (Object[]) null);
            if (result == null) {
                return Collections.EMPTY_SET;
            }
            Set set = (Set) result;
            Iterator iterator = set.iterator();
            // Every element must be an int[]; one element of another type makes the whole result
            // the empty set rather than a partial set.
            do {
                if (!iterator.hasNext()) {
                    return set;
                }
            } while (iterator.next() instanceof int[]);
            set = Collections.EMPTY_SET;
            return set;
        } catch (Throwable e) {
            return Collections.EMPTY_SET;
        }
    }

    // Packs the drag position into a long: x in the high 32 bits, y in the low 32 bits.
    public static final long dragPosition(DragEventHolder holder) {
        // holder.event is cast to DragEvent, so a holder carrying any other object throws
        // ClassCastException.
        DragEvent event = (DragEvent) holder.event;
        float x = event.getX();
        float y = event.getY();
        // The low word is masked because a negative y has its sign bit set, and without the mask
        // it would sign-extend and overwrite x in the high word. Example: x = 1.0f (bits
        // 0x3F800000) and y = 2.0f (bits 0x40000000) give 0x3F80000040000000.
        return (long) Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(y) & 0xffffffffL;
    }
}
