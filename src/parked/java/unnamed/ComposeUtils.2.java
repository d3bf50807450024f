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

import sun.misc.Unsafe;

public abstract class ComposeUtils implements SharedHelpers {
    public static VectorIcon firstCachedIcon;
    public static VectorIcon secondCachedIcon;
    public static VectorIcon thirdCachedIcon;
    public static VectorIcon fourthCachedIcon;
    public static VectorIcon fifthCachedIcon;
    public static VectorIcon sixthCachedIcon;
    public static Constructor lookupConstructor;

    public static final FloatBox negativeOne = new FloatBox(-1.0f);
    public static final FloatBox positiveOne = new FloatBox(1.0f);

    public static Object invokeDefaultMethod(Object proxy, Method method, Object[] args) throws Throwable {
        // The constructor is cached without locking; concurrent first calls each look it up, and
        // the last write is kept.
        if (lookupConstructor == null) {
            Constructor ctor = MethodHandles.Lookup.class.getDeclaredConstructor(
                    new Class[]{Class.class, Integer.TYPE});
            ctor.setAccessible(true);
            lookupConstructor = ctor;
        }
        Constructor ctor = lookupConstructor;
        // -1 sets every access-mode bit, so unreflectSpecial may call the interface's own default
        // body.
        Object lookup = ctor.newInstance(new Object[]{ApiDeclaration.class, -1});
        // Binding the special handle to the proxy runs the default implementation directly instead
        // of dispatching back through the proxy.
        MethodHandle handle = ((MethodHandles.Lookup) lookup)
                .unreflectSpecial(method, ApiDeclaration.class)
                .bindTo(proxy);
        return handle.invokeWithArguments(args);
    }

    public static final ByteTag zeroType = new ByteTag((byte) 0);
    public static final ByteTag oneType = new ByteTag((byte) 1);

    public static final ComposableBlock stiffnessLow = new ComposableBlock(-1571120048, false, new ContentLambda());
    public static final ComposableBlock stiffnessMid = new ComposableBlock(-1455401925, false, new TaggedLambda((byte) 0));
    public static final ComposableBlock stiffnessHigh = new ComposableBlock(83742910, false, new TaggedLambda((byte) 19));
    /**
     * Stored as a next pointer to mark the segment list closed; findSegment hands it back in place
     * of a segment.
     */
    public static final ClosedSignal closedState = new ClosedSignal("CLOSED", (byte) 3);

    public static final ByteKey emptyPool = new ByteKey((byte) 5);

    public static final Node emptyState = new Node();
    public static final StackTraceElement[] EMPTY_STACK = new StackTraceElement[0];
    public static final ShadowSpecValues shadowSpec = new ShadowSpecValues(0.16f, 0.1f, 0.08f, 0.1f);

    /**
     * Marks a deleted slot in a SparseStore; sparseGet reads such a slot as absent, and
     * compactStore drops it.
     */
    public static final Object sentinel = new Object();
    public static final FixedBuffer bufferSize = new FixedBuffer(1022);

    public static Context keyOrEmpty(ContextElement ctx, ContextKey key) {
        key.getClass();
        // If the element's key matches, the empty context is returned; otherwise the element is
        // kept.
        if (UiFunctions.areEqual(ctx.getKey(), key)) {
            return EmptyCtx.instance;
        }
        return ctx;
    }

    public static final UiModifier withLayoutScope(UiModifier modifier, OneArgFunction block) { return modifier.then(new ActionNode(block)); }

    // Walks up the parent chain of the text view; nothing is collected on the way.
    public static void scrollToParent(EditorInfo editorInfo, InputConnection inputConnection, TextView tv) {
        if (inputConnection == null || editorInfo.hintText != null) return;
        android.view.ViewParent parent = tv.getParent();
        while (parent instanceof android.view.View) {
            parent = parent.getParent();
        }
    }

    public static Context reduceOrKeep(ContextElement ctx, Context acc) {
        acc.getClass();
        // An empty acc leaves ctx as it is; otherwise each element of acc is folded onto ctx.
        if (acc == EmptyCtx.instance) return ctx;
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

    public static final void renderBadge(String text, UiModifier modifier, GroupComposer composer, int flags) {
        text.getClass();
        composer.startRestartGroup(422654938);
        // The modifier's pair is never compared here. Unless the caller sets it in flags, bit 4
        // stays clear and the body always runs.
        int mask = flags | (composer.changed(text) ? 4 : 2);
        if (composer.shouldExecute(mask & 1, (mask & 19) != 18)) {
            int flagResId = 0;
            try {
                String lower = text.toLowerCase(Locale.ROOT);
                lower.getClass();
                // The flag lookup takes the lower-cased text. Any exception, or a result of 0,
                // falls back to drawing the upper-cased text.
                flagResId = CountryFlagHelper.getFlagResId(lower);
            } catch (Exception e) {
                flagResId = 0;
            }

            UiModifier clipped = ClipModifiers.clip(modifier, RoundedShapes.rounded(8.0f));
            ThemeLocal localThemeKey = ThemeLocals.themeKey;
            AppTheme theme = (AppTheme) composer.consume(localThemeKey);
            UiModifier bgModifier = UiFunctions.background(clipped, theme.backgroundColor, ShapeValues.defaultShape);

            LayoutPolicy policy = LayoutHelpers.boxPolicy(Alignments.center, false);
            int keyHash = Long.hashCode(composer.compositeKeyHash);
            LocalValues curCtx = composer.currentCompositionContext();
            UiModifier mat = ModifierMaterializer.materialize(composer, bgModifier);
            NodeConstructor ctor = NodeProps.constructor;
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
            // This closes the node opened by startNode above; each startNode in this file is
            // paired with endReplaceableGroup(true).
            composer.endReplaceableGroup(true);
        } else {
            composer.skipToGroupEnd();
        }

        // When the scope can be restarted alone, the binding captures the arguments so this
        // function can be called again with them.
        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.binding = new BadgeUpdate(text, modifier, flags, (byte) 1);
        }
    }

    public static final void renderSpinner(UiModifier modifier, GroupComposer composer, int flags) {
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
            scopeUpdate.binding = new BoxedUpdate(modifier, flags, (byte) 1);
        }
    }

    public static final void renderLatency(int ms, String phase, GroupComposer composer, int changed) {
        composer.startRestartGroup(-1965758189);
        int dirty = changed | (composer.changedInt(ms) ? 4 : 2) | (composer.changed(phase) ? 32 : 16);

        if (composer.shouldExecute(dirty & 1, (dirty & 19) != 18)) {
            // The phase must not be null; lower-casing would throw.
            String lowerPhase = phase.toLowerCase(Locale.ROOT);
            lowerPhase.getClass();

            // The "connect" phase uses thresholds of 1500 and 2700 ms, and every other phase uses
            // 120 and 250 ms. Each upper bound is inclusive: 250 ms outside "connect" takes the
            // middle colour, and 251 ms takes the last.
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

            LayoutPolicy rowPolicy = LayoutHelpers.boxPolicy(Alignments.center, false);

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
            composer.endReplaceableGroup(true);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdate updateScope = composer.endRestartGroup();
        if (updateScope != null) {
            updateScope.binding = new LatencyUpdate(ms, changed, phase);
        }
    }

    public static final void renderServerCard(Node state, UiModifier modifier, boolean expanded, Integer rank, Map timeZones, Map dynamicRates, String shareUrl, String protocol, NoArgFunction onClick, GroupComposer composer, int changed, int defaults) {
        state.getClass();
        composer.startRestartGroup(-2107925568);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(state) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // A set bit in defaults means the caller left that parameter out. Its value is replaced
        // below by the default: empty modifier, false, null rank, empty maps, null shareUrl,
        // "tcp".
        int modifierDefault = defaults & 2;
        UiModifier cardModifier = modifier;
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
        // Each parameter owns a pair of bits, the upper meaning changed and the lower unchanged. A
        // defaulted parameter gets both bits, which this check reads as unchanged. The body is
        // skipped only when every pair reads unchanged and bit 0 is clear.
        if (composer.shouldExecute(dirty & 1, (dirty & 38347923) != 38347922)) {
            if (modifierDefault != 0) {
                cardModifier = ModifierCompanion.empty;
            }
            if (expandedDefault != 0) {
                expanded = false;
            }
            if (rankDefault != 0) {
                cardRank = null;
            }
            Map emptyMap = DefaultState.emptyMap;
            if (zonesDefault != 0) {
                zoneMap = emptyMap;
            }
            if (ratesDefault != 0) {
                rateMap = emptyMap;
            }
            zoneName = zoneDefault != 0 ? null : shareUrl;
            String protocolName = protocolDefault != 0 ? "tcp" : protocol;

            boolean stateChanged = composer.changed(state);
            // rememberedValue takes no key: each call reads the next slot in order. The reads in
            // this body must keep their order and count on every pass, and the conditional
            // remember below sits inside its own replaceable group.
            Object remembered = composer.rememberedValue();
            EmptyMarkerType emptyMarker = ComposerConstants.emptyMarker;
            if (stateChanged || remembered == emptyMarker) {
                remembered = state.splitTags();
                composer.updateRememberedValue(remembered);
            }
            List protocols = (List) remembered;

            boolean caseChanged = composer.changed(state.getDynamicRateCase());
            Object rememberedCase = composer.rememberedValue();
            if (caseChanged || rememberedCase == emptyMarker) {
                String dynamicRateCase = state.getDynamicRateCase();
                rememberedCase = dynamicRateCase != null ? StringUtils.trim(dynamicRateCase).toString() : null;
                // A missing case is stored as the empty string, so normalizedCase below is never
                // null.
                if (rememberedCase == null) {
                    rememberedCase = "";
                }
                composer.updateRememberedValue(rememberedCase);
            }
            String normalizedCase = (String) rememberedCase;

            boolean ruleChanged = composer.changed(normalizedCase) | composer.changed(rateMap);
            Object rememberedRule = composer.rememberedValue();
            if (ruleChanged || rememberedRule == emptyMarker) {
                String lookupKey = normalizedCase.length() > 0 ? normalizedCase : null;
                rememberedRule = lookupKey != null ? (DynamicRateRule) rateMap.get(lookupKey) : null;
                composer.updateRememberedValue(rememberedRule);
            }
            DynamicRateRule dynamicRate = (DynamicRateRule) rememberedRule;

            boolean zoneChanged = composer.changed(normalizedCase) | composer.changed(zoneMap) | composer.changed(dynamicRate);
            Object rememberedZone = composer.rememberedValue();
            if (zoneChanged || rememberedZone == emptyMarker) {
                String lookupKey = normalizedCase.length() > 0 ? normalizedCase : null;
                rememberedZone = null;
                // An empty case means no lookup at all: no zone and, above, no rate rule.
                if (lookupKey != null) {
                    // An explicit zone wins; the rate rule's zone is the fallback.
                    String zone = (String) zoneMap.get(lookupKey);
                    if (zone != null && !StringUtils.isBlank(zone)) {
                        rememberedZone = zone;
                    } else if (dynamicRate != null) {
                        zone = dynamicRate.getTimeZone();
                        if (zone != null && !StringUtils.isBlank(zone)) {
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
            // Expansion resets to collapsed whenever the card's id or its trimmed dynamic rate
            // case changes.
            if (expandChanged || rememberedExpand == emptyMarker) {
                rememberedExpand = StateFactory.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(rememberedExpand);
            }
            MutableValue isExpanded = (MutableValue) rememberedExpand;
            UiModifier fillMax = cardModifier.then(FillModifiers.fillMax);
            NoArgFunction callback;
            // Without a dynamic rate case there is no toggle callback, so such a card can never
            // open its timeline.
            if (hasCase) {
                composer.startReplaceableGroup(-492322326);
                boolean toggleChanged = composer.changed(isExpanded);
                Object toggle = composer.rememberedValue();
                if (toggleChanged || toggle == emptyMarker) {
                    toggle = new ToggleCallback(isExpanded, (byte) 9);
                    composer.updateRememberedValue(toggle);
                }
                callback = (NoArgFunction) toggle;
                composer.endReplaceableGroup(false);
            } else {
                composer.startReplaceableGroup(-492261690);
                composer.endReplaceableGroup(false);
                callback = null;
            }
            rankValue = cardRank;
            protocolValue = protocolName;
            CoreFunctions.surface(fillMax, expanded, onClick, callback, 0.0f, 0.0f, 0.0f, true,
                    ComposableLambdas.rememberLambda(863912908, new ConnectionContent(rankValue, state, protocolValue, protocols, tzName), composer), composer,
                    dirty >> 3 & 0x70 | 0x6c00000 | dirty >> 18 & 0x380, 112);
            // Both branches open a group with their own key so that the shared end below closes
            // either one.
            if ((Boolean) isExpanded.getValue()) {
                composer.startReplaceableGroup(-490180629);
                String name = state.getName();
                boolean toggleChanged = composer.changed(isExpanded);
                Object collapse = composer.rememberedValue();
                if (toggleChanged || collapse == emptyMarker) {
                    collapse = new ToggleCallback(isExpanded, (byte) 10);
                    composer.updateRememberedValue(collapse);
                }
                // The shift moves shareUrl's flag pair onto the routingRule slot of
                // renderTimeline. Example: the changed bit 1048576 becomes 2048 after the shift,
                // and renderTimeline then rebuilds its rows without comparing. Every other pair is
                // zero, so renderTimeline compares those arguments itself.
                renderTimeline(name, tzName, dynamicRate, zoneName, (NoArgFunction) collapse, composer, dirty >> 9 & 0x1c00);
            } else {
                composer.startReplaceableGroup(-496910078);
            }
            composer.endReplaceableGroup(false);
        } else {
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

    public static final void renderTrafficRow(TrafficRowScope scope, String upload, String download, String total, GroupComposer composer, int changed) {
        composer.startRestartGroup(1124002724);
        int dirty;
        if ((changed & 48) == 0) {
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
            TextComposables.text(upload, null, 0L, 0L, TextWeight.strongWeight, 0L, null, 0L, 0, false, 0, 0,
                    titleStyle, composer, dirty >> 3 & 14 | 196608, 0, 65502);
            ModifierCompanion empty = ModifierCompanion.empty;
            CoreFunctions.spacer(composer, FillModifiers.size(empty, 2.0f));
            TypeStyle bodyStyle = ((TypographyHolder) composer.consume(typographyKey)).bodyStyle;
            ThemeLocal themeKey = ThemeLocals.themeKey;
            TextComposables.text(download, null, ((AppTheme) composer.consume(themeKey)).textColor, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    bodyStyle, composer, dirty >> 6 & 14, 0, 65530);
            CoreFunctions.spacer(composer, FillModifiers.size(empty, 2.0f));
            TypeStyle totalStyle = ((TypographyHolder) composer.consume(typographyKey)).bodyStyle;
            TextComposables.text(total, null, ((AppTheme) composer.consume(themeKey)).textColor, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    totalStyle, composer, dirty >> 9 & 14, 0, 65530);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.binding = new TrafficRowUpdate(scope, upload, download, total, changed, (byte) 1);
        }
    }

    public static final void renderTrafficBar(VectorIcon trafficBarPercent, UiModifier modifier, GroupComposer composer, int changed) {
        composer.startRestartGroup(1674463098);
        // The modifier is always marked unchanged (48), so only the icon decides whether the body
        // runs.
        int dirty = (composer.changed(trafficBarPercent) ? 4 : 2) | changed | 48;
        if (composer.shouldExecute(dirty & 1, (dirty & 19) != 18)) {
            UiModifier iconModifier = AppUtils.iconModifier(FillModifiers.sizedBox);
            long color = ((AppTheme) composer.consume(ThemeLocals.themeKey)).textColor;

            IconComposables.icon(trafficBarPercent, null, iconModifier, color, composer, dirty & 14 | 48, 0);
            modifier = ModifierCompanion.empty;
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.binding = new TrafficBarUpdate((byte) 14, changed, trafficBarPercent, modifier);
        }
    }

    public static final void renderStatusIcon(StatusKind kind, UiModifier modifier, NoArgFunction onClick, GroupComposer composer, int changed) {
        composer.startRestartGroup(-94372593);
        int dirty;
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

            int compositeKeyHash = Long.hashCode(composer.compositeKeyHash);
            LocalValues currentLocals = composer.currentCompositionContext();
            UiModifier materialized = ModifierMaterializer.materialize(composer, modifier2);

            NodeConstructor factory = NodeProps.constructor;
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
            Object semanticsValue = composer.rememberedValue();
            EmptyMarkerType emptyMarker = ComposerConstants.emptyMarker;
            if (semanticsValue == emptyMarker) {
                semanticsValue = new SemanticsBlock((byte) 0);
                composer.updateRememberedValue(semanticsValue);
            }
            OneArgFunction semantics = (OneArgFunction) semanticsValue;
            AtomicInteger lastId = SemanticsIds.lastId;
            UiModifier hiddenCard = hidden.then(new SemanticsElement(semantics));
            Object clickValue = composer.rememberedValue();
            if (clickValue == emptyMarker) {
                clickValue = new NoOpCallback((byte) 16);
                composer.updateRememberedValue(clickValue);
            }
            NoArgFunction noOpClick = (NoArgFunction) clickValue;
            // The hidden card gets defaults 252 (bits 4 to 128), so every argument except state,
            // modifier and onClick takes its default, and the nulls passed are ignored. 100663296
            // sets both bits of onClick's pair, so it is not compared.
            renderServerCard(emptyState, hiddenCard, false, null, null, null, null, null, noOpClick, composer, 100663296, 252);
            CoreFunctions.surface(ModifierFactory.defaultModifier(), false, onClick, null, 0.0f, 0.0f, 0.0f, false,
                    ComposableLambdas.rememberLambda(2017762953, new StatusContent(kind, (byte) 1), composer), composer,
                    dirty & 0x380 | 0x6c00030, 120);
            composer.endReplaceableGroup(true);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.binding = new StatusIconUpdate(kind, modifier, onClick, changed, (byte) 8);
        }
    }

    public static final void renderRowItem(UiModifier modifier, ComposableBlock leading, TwoArgFunction trailing, VerticalArrangement arrangement, ComposableBlock content, GroupComposer composer, int changed, int defaults) {
        composer.startRestartGroup(-1225300985);
        // The modifier's pair is forced to both bits, which the skip check reads as unchanged. The
        // leading pair (bit 4) is never compared, so the body runs unless the caller sets it.
        int baseDirty = changed | 6;
        int trailingDefault = defaults & 4;
        int dirty;
        TwoArgFunction trailingValue = trailing;
        if (trailingDefault != 0) {
            dirty = changed | 390;
        } else {
            dirty = baseDirty | (composer.changedInstance(trailing) ? 256 : 128);
        }
        int arrangementDefault = defaults & 8;
        VerticalArrangement arrangementValue = arrangement;
        if (arrangementDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= composer.changed(arrangement) ? 2048 : 1024;
        }
        UiModifier finalModifier;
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
            Formats.updateKeyHash(columnHash, composer, hashSetter, composer, reconcile);
            NodeUpdater.setValue(composer, modifierSetter, columnMaterialized);
            Integer contentFlags = 54;
            content.renderInScope(TrafficRowScope.instance, composer, contentFlags);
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
            composer.endReplaceableGroup(false);
            composer.endReplaceableGroup(true);
            finalModifier = empty;
        } else {
            composer.skipToGroupEnd();
            finalModifier = modifier;
        }
        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.binding = new RowItemUpdate(finalModifier, leading, trailingValue, arrangementValue, content, changed, defaults);
        }
    }

    public static final void renderProtocolTag(String protocol, GroupComposer composer, int changed) {
        protocol.getClass();
        composer.startRestartGroup(688410123);
        int dirty = changed | (composer.changed(protocol) ? 4 : 2);
        // The body is skipped only when the protocol is flagged unchanged (2) and bit 0 is clear.
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            Locale locale = Locale.ROOT;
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
                    // Unknown names go through StringUtils.take(2, ...) on the original text, then
                    // are upper-cased.
                    tag = StringUtils.take(2, protocol).toUpperCase(locale);
                    tag.getClass();
                    break;
            }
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
            TextComposables.text(tag, null, ((AppTheme) composer.consume(themeKey)).onAccentColor, size, weight, 0L, null, TextSizes.sp(9),
                    0, false, 0, 0, null, composer, 199680, 6, 130002);
            composer.endReplaceableGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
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
            scopeUpdate.binding = new BoxedUpdate(modifier, flags, (byte) 2);
        }
    }

    public static final void renderTagImage(String tag, GroupComposer composer, int changed) {
        tag.getClass();
        composer.startRestartGroup(1657337661);
        int dirty = changed | (composer.changed(tag) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            ThemeLocal themeKey = ThemeLocals.themeKey;
            // A surface with luminance below 0.5 counts as dark.
            boolean darkSurface = UiFunctions.luminance(((AppTheme) composer.consume(themeKey)).surfaceColor) < 0.5f;
            // A value of 4 here means the tag was flagged changed, either by the caller or by the
            // comparison above.
            int tagFlags = dirty & 14;
            boolean tagChanged = tagFlags == 4;
            Object rememberedKey = composer.rememberedValue();
            EmptyMarkerType emptyMarker = ComposerConstants.emptyMarker;
            if (tagChanged || rememberedKey == emptyMarker) {
                rememberedKey = StateFactory.keyFor(tag);
                composer.updateRememberedValue(rememberedKey);
            }
            String cacheKey = (String) rememberedKey;
            GlyphRenderer renderer = (GlyphRenderer) composer.consume(RendererLocals.rendererKey);
            Boolean boxedDark = darkSurface;
            boolean loaderChanged = tagFlags == 4 | (composer.changedBoolean(darkSurface) | composer.changedInstance(renderer));
            Object rememberedLoader = composer.rememberedValue();
            if (loaderChanged || rememberedLoader == emptyMarker) {
                // The loader is recreated when the tag, the surface darkness or the renderer
                // changes.
                rememberedLoader = new TagBitmapLoader(darkSurface, renderer, tag, null);
                composer.updateRememberedValue(rememberedLoader);
            }
            TwoArgFunction loader = (TwoArgFunction) rememberedLoader;
            Object rememberedBitmap = composer.rememberedValue();
            if (rememberedBitmap == emptyMarker) {
                // The bitmap state is created once and kept across tag changes rather than reset
                // here.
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
            TwoArgFunction effect = (TwoArgFunction) rememberedEffect;
            Context effectContext = composer.effectContext;
            boolean keyChanged = composer.changed(cacheKey) | composer.changed(boxedDark);
            // The task is relaunched when the cache key, the darkness or the renderer changes.
            boolean launchChanged = composer.changed(renderer) | keyChanged;
            Object rememberedTask = composer.rememberedValue();
            if (launchChanged || rememberedTask == emptyMarker) {
                rememberedTask = new LaunchedTask(effectContext, effect);
                composer.updateRememberedValue(rememberedTask);
            }
            LaunchedTask task = (LaunchedTask) rememberedTask;
            // A bitmap is shown only on a light surface and only once one is held. Otherwise the
            // tag is drawn as a text chip.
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
                LayoutPolicy policy = LayoutHelpers.boxPolicy(Alignments.center, false);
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
                TextComposables.text(tag, null, ((AppTheme) composer.consume(themeKey)).onAccentColor, size, null, 0L, null, lineHeight,
                        0, false, 1, 0, null, composer, tagFlags | 0xc00, 3078, 121842);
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
            // The loop sits inside one group so that a changing number of tags stays within it.
            // Each tag passes 0 flags and compares itself.
            composer.startReplaceableGroup(1831312337);
            Iterator iterator = tags.iterator();
            while (iterator.hasNext()) {
                renderTagImage((String) iterator.next(), composer, 0);
            }
            composer.endReplaceableGroup(false);
            composer.endReplaceableGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.binding = new RatePlanComposable(tags, changed, (byte) 1);
        }
    }

    public static final Bitmap extractBitmap(BitmapImage image) {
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
        if (index >= 0) {
            Object value = store.values[index];
            // A deleted slot reads as null, the same as a key that is absent.
            if (value != sentinel) {
                return value;
            }
        }
        return null;
    }

    public static final UiModifier withBlock(UiModifier modifier, OneArgFunction block) {
        return modifier.then(new BlockElement(block));
    }

    public static final UiModifier withLambda(UiModifier modifier, OneArgFunction block) {
        return modifier.then(new LambdaElement(block));
    }

    public static final UiModifier withHandler(UiModifier modifier, OneArgFunction block) {
        return modifier.then(new HandlerElement(block));
    }

    // Walks the segment list from the given segment, appending new segments until one with at least the requested id exists.
    public static final Object findSegment(Segment start, long id, TwoArgFunction createNext) {
        while (true) {
            Segment current = start;
            while (true) {
                // A removed segment is passed over even when its id is high enough, and the walk
                // goes on to the next live segment at or beyond id.
                if (current.id >= id && !current.isRemoved()) {
                    return current;
                }
                Object next = UnsafeAccess.unsafe.getObjectVolatile(current, ListNode.nextOffset);
                ClosedSignal closed = ComposeUtils.closedState;
                // A closed list yields the closed marker instead of a segment, so callers must
                // check the result before treating it as a Segment.
                if (next == closed) {
                    return closed;
                }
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
        DragEvent event = (DragEvent) holder.event;
        float x = event.getX();
        float y = event.getY();
        // The low word is masked because a negative y has its sign bit set, and without the mask
        // it would sign-extend and overwrite x in the high word. Example: x = 1.0f (bits
        // 0x3F800000) and y = 2.0f (bits 0x40000000) give 0x3F80000040000000.
        return (long) Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(y) & 0xffffffffL;
    }
}
