/*
 * Draws a toggle in two layers. drawToggle remembers an interaction object, sizes the modifier and
 * hands off to drawToggleContent, which emits a track box, a nested thumb box and an optional
 * icon. Track, thumb, border and icon colours are each picked from a ToggleColors by the enabled
 * and checked flags. Both functions build a $dirty bit mask from their arguments and bypass the
 * body when the masked bits equal 599186 and B() returns true. Each ends by storing a call object
 * built from its own arguments on the InputTarget from s().
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class ColoredToggle {

    public static final float strokeWidth = 4.0f;

    public static final ToggleShape defaultShape = new ToggleShape(0);

    public static final ThumbSpec thumbSpec = new ThumbSpec(100, null, 6);

    public ColoredToggle() {
    }

    public static final void drawToggle(
            final boolean isOn,
            final Modifier modifier,
            final Function2 content,
            final boolean enabled,
            final ToggleColors colors,
            final Composer $composer,
            final int $changed) {
        $composer.a0(1580463220);
        // 0x180 and 0x180000 are forced on whatever $changed holds, while isOn, enabled and colors
        // each add one of a pair of values from h or g.
        final int $dirty = $changed | ($composer.h(isOn) ? 4 : 2) | 0x180 | ($composer.h(enabled) ? 16384 : 8192) | ($composer.g(colors) ? 131072 : 65536) | 0x180000;
        Modifier resolvedModifier;
        // 0x92493 is 599187, so the bypass needs bit 0 clear and the lower value of each slot set.
        // That means 2, 8192 and 65536 for isOn, enabled and colors, plus 0x10 and 0x400, which
        // here only $changed can supply.
        if ((0x92493 & $dirty) == 599186 && $composer.B()) {
            $composer.S();
            resolvedModifier = modifier;
        } else {
            $composer.U();
            final Modifier companion = ModifierCompanion.INSTANCE;
            // Bit 0 of $changed with z() returning false sends control through S(); both branches
            // keep the caller's modifier as given.
            if (($changed & 1) != 0 && !$composer.z()) {
                $composer.S();
                resolvedModifier = modifier;
            } else {
                resolvedModifier = modifier;
            }
            $composer.r();
            $composer.Y(783532531);
            // A new SuspendAction is made only when M() yields Composables.emptyValue and is then
            // passed to j0; otherwise the object from M() is reused as the thumb's interaction
            // source.
            Object remembered = $composer.M();
            if (remembered == Composables.emptyValue) {
                remembered = new SuspendAction();
                $composer.j0(remembered);
            }
            final SuspendAction interaction = (SuspendAction) remembered;
            $composer.q(false);
            // The caller's modifier goes through minimumTouchSize and then receives a SizeSpec
            // built from 52 and 32.
            final Modifier sized = SizeModifiers.minimumTouchSize(resolvedModifier.c(companion)).c(new SizeSpec(52.0F, 32.0F, 52.0F, 32.0F, false));
            // This spec is what drawToggleContent receives as its thumb shape.
            final ToggleSpec spec = Animations.resolve(5, $composer);
            // Remaps flags into drawToggleContent's slots. isOn's 2/4 shifted left by 3 become
            // 16/32, enabled's 8192/16384 shifted right by 6 become 128/256, and colors'
            // 65536/131072 become 1024/2048. 0x6000 fills the icon slot so the callee skips its
            // own check there, while interaction and thumb shape are left for it to test.
            final int shifted = $dirty >> 6;

            drawToggleContent(sized, isOn, enabled, colors, content, interaction, spec, $composer, shifted & 0x1C00 | ($dirty << 3 & 0x70 | shifted & 0x380) | 0x6000);
        }
        // Runs after both the bypass and the draw path; a non-null InputTarget receives a
        // ToggleDrawCall with the same arguments, the resolved modifier and the original $changed.
        final InputTarget s = $composer.s();
        if (s != null) {
            s.binding = new ToggleDrawCall(isOn, resolvedModifier, content, enabled, colors, $changed);
        }
    }

    /**
     * Composable that draws the toggle track and thumb.
     * @param modifier The modifier to apply.
     * @param checked The current checked state.
     * @param enabled The enabled state.
     * @param colors The toggle colors.
     * @param icon The optional icon.
     * @param interaction The interaction source of the thumb.
     * @param thumbShape The shape of the thumb.
     * @param $composer The composer.
     * @param $changed The change flags.
     */
    public static final void drawToggleContent(
            final Modifier modifier,
            final boolean checked,
            final boolean enabled,
            final ToggleColors colors,
            final Function2 icon,
            final SuspendAction interaction,
            final ToggleSpec thumbShape,
            final Composer $composer,
            final int $changed) {
        $composer.a0(-1594099146);
        int $dirty;
        // Each argument has a two-bit slot (6, 0x30, 0x180, 0xC00, 0x6000, 0x30000, 0x180000); a
        // slot already non-zero in $changed is kept, otherwise g, h or i decides whether the upper
        // or lower value is added.
        if (($changed & 6) == 0) {
            $dirty = ($composer.g(modifier) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            $dirty |= $composer.h(checked) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            $dirty |= $composer.h(enabled) ? 256 : 128;
        }
        if (($changed & 0xC00) == 0) {
            $dirty |= $composer.g(colors) ? 2048 : 1024;
        }
        if (($changed & 0x6000) == 0) {
            $dirty |= $composer.i(icon) ? 16384 : 8192;
        }
        if ((0x30000 & $changed) == 0) {
            $dirty |= $composer.g((Object) interaction) ? 131072 : 65536;
        }
        if ((0x180000 & $changed) == 0) {
            $dirty |= $composer.g((Object) thumbShape) ? 1048576 : 524288;
        }
        // Same 599186 test as drawToggle: bit 0 clear and the lower value of all seven slots set,
        // with B() returning true.
        if ((0x92493 & $dirty) == 599186 && $composer.B()) {
            $composer.S();
        } else {
            long toggleInner;
            // Example: enabled false and checked true picks disabledCheckedTrackColor here,
            // disabledCheckedThumbColor for the knob and disabledCheckedBorderColor for the
            // outline.
            if (enabled) {
                if (checked) {
                    toggleInner = colors.checkedTrackColor;
                } else {
                    toggleInner = colors.uncheckedTrackColor;
                }
            } else if (checked) {
                toggleInner = colors.disabledCheckedTrackColor;
            } else {
                toggleInner = colors.disabledUncheckedTrackColor;
            }

            final long knobColor = enabled ? checked ? colors.checkedThumbColor : colors.uncheckedThumbColor : checked ? colors.disabledCheckedThumbColor : colors.disabledUncheckedThumbColor;

            // Resolved apart from the thumbShape argument and used for both the border clip and
            // the track background.
            final ToggleSpec spec = Animations.resolve(5, $composer);
            long toggleOuter;
            if (enabled) {
                toggleOuter = checked ? colors.checkedBorderColor : colors.uncheckedBorderColor;
            } else {
                toggleOuter = checked ? colors.disabledCheckedBorderColor : colors.disabledUncheckedBorderColor;
            }

            // The border colour is wrapped in an AnimatedColor and given with 2.0f to a Clip, and
            // the track colour is then applied through UiUtils.background.
            final AnimatedColor toggleOuterAnim = new AnimatedColor(toggleOuter);
            final Modifier value = UiUtils.background(modifier
                    .c(new Clip(2.0f,
                            toggleOuterAnim,
                            spec)),
                    toggleInner,
                    spec);
            final BoxMeasurePolicy result = Lists.boxPolicy(Alignments.trackAlignment, false);
            final int currentCompositeKeyHash = KeyHashes.current($composer);
            final LocalValues currentCompositionLocalMap = $composer.m();
            final Modifier layout2 = ScopeFactory.materialize($composer, value);
            final NodeFactory nodeFactory = NodeUpdaters.constructor;
            // The track box comes first; the thumb box below is opened inside it before the track
            // is closed.
            $composer.c0();
            if ($composer.S) {
                $composer.l(nodeFactory);
            } else {
                $composer.m0();
            }
            final ComposeNodeKey setPolicy = NodeUpdaters.setMeasurePolicy;
            JobFactory.set($composer, setPolicy, (Object) result);
            final ComposeNodeKey setLocals = NodeUpdaters.setLocalMap;
            JobFactory.set($composer, setLocals, (Object) currentCompositionLocalMap);
            final ComposeNodeKey setKeyHash = NodeUpdaters.setKeyHash;
            // The key hash is stored only when S is set or M() differs from the current hash; the
            // thumb box repeats this test with its own hash.
            if ($composer.S || !Intrinsics.areEqual($composer.M(), currentCompositeKeyHash)) {
                Formats.storeKeyHash(currentCompositeKeyHash, $composer, currentCompositeKeyHash, setKeyHash);
            }
            final ComposeNodeKey setModifier = NodeUpdaters.setModifier;
            JobFactory.set($composer, setModifier, (Object) layout2);

            // The thumb aligns with Alignments.contentAlignment, carries a ThumbInteraction for
            // the interaction and checked state, gets an indication with a ripple remembered at
            // 20.0F, and is filled with the knob colour in the thumbShape spec.
            final Modifier thumb = UiUtils.background(Indications.indication(AlignModifiers.align(ModifierCompanion.INSTANCE, Alignments.contentAlignment).c(new ThumbInteraction(interaction, checked)), interaction, Ripples.remember(20.0F, $composer, 54, 4)), knobColor, thumbShape);
            final BoxMeasurePolicy a3 = Lists.boxPolicy(Alignments.thumbAlignment, false);

            final int thumbKeyHash = KeyHashes.current($composer);
            final LocalValues m2 = $composer.m();
            final Modifier value2 = ScopeFactory.materialize($composer, thumb);
            $composer.c0();
            if ($composer.S) {
                $composer.l(nodeFactory);
            }
            else {
                $composer.m0();
            }
            JobFactory.set($composer, setPolicy, (Object) a3);
            JobFactory.set($composer, setLocals, (Object) m2);
            if ($composer.S || !Intrinsics.areEqual($composer.M(), thumbKeyHash)) {
                Formats.storeKeyHash(thumbKeyHash, $composer, thumbKeyHash, setKeyHash);
            }
            JobFactory.set($composer, setModifier, (Object) value2);

            // This group is opened and then closed by q(false) whether or not an icon is given.
            $composer.Y(1163457794);
            if (icon != null) {
                long iconColor;

                if (enabled) {
                    if (checked) {
                        iconColor = colors.checkedIconColor; // enabledSelectedIconColor
                    } else {
                        iconColor = colors.uncheckedIconColor; // enabledUnselectedIconColor
                    }
                } else {
                    if (checked) {
                        iconColor = colors.disabledCheckedIconColor; // disabledSelectedIconColor
                    } else {
                        iconColor = colors.disabledUncheckedIconColor; // disabledUnselectedIconColor
                    }
                }

                // $dirty >> 9 & 0x70 moves the icon's 8192/16384 bits to 16/32 for the provider
                // call, with 0x8 ORed on as a fixed flag.
                LocalProviders.provide(ContentColors.local.provides(new Color(iconColor)), icon, $composer, $dirty >> 9 & 0x70 | 0x8);
            }
            $composer.q(false);

            // These two q(true) calls pair with the two c0() calls, closing the thumb and then the
            // track.
            $composer.q(true);
            $composer.q(true);

        }
        // A non-null InputTarget gets a ToggleContentCall holding every argument and the caller's
        // $changed, not the computed $dirty.
        final InputTarget end$iv = $composer.s();
        if (end$iv != null) {
            end$iv.binding = new ToggleContentCall(modifier, checked, enabled, colors, icon, interaction, thumbShape, $changed);
        }
    }
}
