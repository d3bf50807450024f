/*
 * Layout modifier node that measures its child and reports a size that animates toward the child's
 * measured size. The lookahead pass records its constraints and takes the child size directly. The
 * main pass reuses those constraints and animates toward the new target through a
 * SizeAnimationState kept in sizeState. It then clamps the current animated value to the incoming
 * constraints.
 */
package unnamed;

public final class AnimatedSizeNode extends ModifierNodeBase {
    public LookaheadOwner scope;
    public long animatedSize;
    public long lookaheadSize;
    public boolean isLookaheadMeasured;
    public final SnapshotState sizeState;

    public AnimatedSizeNode(LookaheadOwner lookaheadScope) {
        super((byte) 1);
        this.scope = lookaheadScope;
        // packed marker for a size that has not been measured yet
        this.animatedSize = -9223372034707292160L;
        this.lookaheadSize = Bounds.create(0, 0, 15);
        this.sizeState = Objects2.stateOf(null);
    }

    @Override
    public void reset() {
        this.animatedSize = -9223372034707292160L;
        // Clearing the flag makes the next main pass measure the child with its own constraints
        // until another lookahead pass runs.
        this.isLookaheadMeasured = false;
    }

    @Override
    public void dispose() {
        this.sizeState.setValue(null);
    }

    @Override
    public LayoutResult measure(MeasuringScope measureScope, MeasurableChild measurable, long constraints) {
        long packed;
        PlacedChild placeable;
        if (measureScope.isLookahead()) {
            this.lookaheadSize = constraints;
            this.isLookaheadMeasured = true;
            placeable = measurable.measure(constraints);
        } else {
            placeable = measurable.measure(this.isLookaheadMeasured ? this.lookaheadSize : constraints);
        }
        // Packs width into the high 32 bits and height into the low 32; the mask stops a negative
        // height from spreading into the width bits. Example: 100 x 50 gives (100 << 32) | 50.
        long w = (((long) placeable.width) << 32) | (((long) placeable.height) & 4294967295L);
        long startSize = w;
        if (measureScope.isLookahead()) {
            packed = w;
            this.animatedSize = packed;
        } else {
            long j = this.animatedSize;
            if (SizeValue.areEqual(this.animatedSize, -9223372034707292160L)) {
                packed = w;
                j = packed;
            }

            SizeAnimationState sizeAnimationState = (SizeAnimationState) this.sizeState.getValue();
            if (sizeAnimationState != null) {
                BackCollector animation = sizeAnimationState.animation;
                // True only when the target j differs from the animation's current value and the
                // animation is not running.
                boolean needsRestart = (SizeValue.areEqual(j, ((SizeValue) animation.getCurrent()).packed) || ((Boolean) animation.isRunning.getValue()).booleanValue()) ^ true;
                // A coroutine is launched toward j when the target changed, or when a stopped
                // animation sits away from j; lastSize records the value it starts from.
                if (!SizeValue.areEqual(j, ((SizeValue) animation.target.getValue()).packed) || needsRestart) {
                    sizeAnimationState.lastSize = ((SizeValue) animation.getCurrent()).packed;
                    CoroutineLauncher.launch(this.coroutineScope(), null, new ResponseCoroutine(sizeAnimationState, j, this, null), 3);
                }
            } else {
                // 4294967297L packs a 1 x 1 size
                sizeAnimationState = new SizeAnimationState(new BackCollector(new SizeValue(j), ThrowableUtils.sizeConverter, new SizeValue(4294967297L), 8), j);
            }

            this.sizeState.setValue(sizeAnimationState);
            SizeValue size = (SizeValue) sizeAnimationState.animation.getCurrent();
            // Reports the in-flight animated value clamped to constraints, not the child's size;
            // the child's size goes to PlacementBlock separately as startSize.
            packed = Bounds.constrain(constraints, size.packed);
        }

        int measuredWidth = (int) (packed >> 32);
        int measuredHeight = (int) (packed & 4294967295L);
        PlacementBlock placementBlock = new PlacementBlock(this, startSize, measuredWidth, measuredHeight, measureScope, placeable);
        return measureScope.layout(measuredWidth, measuredHeight, ConfigDefaults.DefaultState, placementBlock);
    }

}
