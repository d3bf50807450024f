/*
 * A measure policy that copies the scope's layout direction, density and font scale into a shared
 * ScopeState and then runs a cached MeasureBlock with either the normal scope or a lookahead
 * scope. The returned ScopedLayoutResult records which pass produced it, byte 1 for the normal
 * scope and 0 for lookahead, and the index counter as read after the block ran.
 */
package unnamed;

import java.util.List;

public final class MeasurePolicyWrapper extends LayoutMeasurePolicy {
    public final MeasureBlock cache;
    public final NodeMeasureState node;

    public MeasurePolicyWrapper(NodeMeasureState nodeMeasureState, MeasureBlock measureBlock, String str) {
        super(str);
        this.node = nodeMeasureState;
        this.cache = measureBlock;
    }

    @Override
    public final LayoutResult measure(LayoutMeasureScope measureScope, List list, long constraints) {
        NodeMeasureState nodeState = this.node;
        ScopeState scopeState = nodeState.scope;
        scopeState.layoutDirection = measureScope.getLayoutDirection();
        scopeState.density = measureScope.getDensity();
        scopeState.fontScale = measureScope.getFontScale();
        boolean lookingAhead = measureScope.isLookingAhead();
        MeasureBlock measureBlock = this.cache;
        // The normal scope is used while looking ahead, or when the root has no lookahead root.
        // Only a pass that is not looking ahead under a lookahead root measures with
        // lookaheadScope.
        if (lookingAhead || nodeState.root.lookaheadRoot == null) {
            // The counter is reset before the block runs and read back after it, so each result
            // carries the value left by its own run.
            nodeState.currentIndex = 0;
            LayoutResult result = (LayoutResult) measureBlock.invoke(scopeState, new ConstraintsBox(constraints));
            return new ScopedLayoutResult(result, nodeState, nodeState.currentIndex, result, (byte) 1);
        }
        nodeState.lookaheadIndex = 0;
        LayoutResult lookaheadResult = (LayoutResult) measureBlock.invoke(nodeState.lookaheadScope, new ConstraintsBox(constraints));
        return new ScopedLayoutResult(lookaheadResult, nodeState, nodeState.lookaheadIndex, lookaheadResult, (byte) 0);
    }
}
