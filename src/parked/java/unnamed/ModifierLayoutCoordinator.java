/*
 * Coordinator for a layout node's own measure step. It measures through the node's measure policy
 * and forwards intrinsic size queries to the node's intrinsics policy. It hit-tests the node's
 * sorted children and resolves alignment lines, either through a lookahead delegate or by laying
 * out children. The delegate is created at construction when the node has a lookahead root,
 * otherwise later by ensureDelegate.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ModifierLayoutCoordinator extends NodeCoordinator {
    /**
     * Shared paint set up once in the static initializer: highlight colour, stroke width 1 and
     * style value 1.
     */
    public static final PaintParams DefaultPaint;
    /**
     * Chain node owned by this coordinator; the constructor sets its coordinator back to this
     * instance.
     */
    public final NodeState node;
    public MeasurePolicyDelegate delegate;

    static {
        PaintParams paint = ObjectsCompat.newPaint();
        int colorSpace = Colors.stable;
        paint.setColor(Colors.highlight);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(1);
        DefaultPaint = paint;
    }

    public ModifierLayoutCoordinator(LayoutNode layoutNode) {
        super(layoutNode);
        NodeState state = new NodeState();
        state.aggregateChildKindSet = 0;
        this.node = state;
        state.coordinator = this;
        // Created now only when the node already has a lookahead root; otherwise it stays null
        // until ensureDelegate runs.
        this.delegate = layoutNode.lookaheadRoot != null ? new MeasurePolicyDelegate(this) : null;
    }

    @Override
    public final void ensureDelegate() {
        if (this.delegate == null) {
            this.delegate = new MeasurePolicyDelegate(this);
        }
    }

    @Override
    public final AlignmentDelegate getDelegate() {
        return this.delegate;
    }

    @Override
    public final int maxIntrinsicHeight(int i) {
        // Intrinsic queries bypass this coordinator's own measuring: the intrinsics policy's
        // measure policy answers for the outer coordinator and child measurables of the policy's
        // node; the other three intrinsic methods do the same.
        PrefsStorage storage = this.primaryInvalid.getIntrinsicsPolicy();
        return storage.getMeasurePolicy().maxIntrinsicHeight(((LayoutNode) storage.node).nodes.outer, ((LayoutNode) storage.node).getChildMeasurables(), i);
    }

    @Override
    public final ChainNode getNode() {
        return this.node;
    }

    /**
     * Tests placed children from the last sorted child back to the first. The scan stops after a
     * child gives a direct hit, unless a pointer-input node in that child's chain intercepts
     * out-of-bounds events. hitTest.hitDepth is saved first and restored at the end.
     */
    @Override
    public final void hitTestDescendants(HitTestSource hitTestResult, long pointerPosition, HitTestResult hitTest, int depth, boolean isInLayer) {
        boolean hitTestChildren;
        byte type = hitTestResult.kind;
        LayoutNode layoutNode = this.primaryInvalid;
        // Kind 7 always descends; other kinds descend unless the collapsed semantics has
        // clearingSemantics set.
        switch (type) {
            case 7:
                hitTestChildren = true;
                break;
            default:
                SemanticsInfo info = layoutNode.getCollapsedSemantics();
                hitTestChildren = !(info != null && info.clearingSemantics);
                break;
        }
        boolean isTouchEvent = true;

        if (hitTestChildren) {
            if (!isPointerInBounds(pointerPosition)) {
                // Off-bounds pointers get a second chance only at depth 1 within the minimum touch
                // target; the bit test is true when that distance is infinite or NaN, which
                // rejects the pointer, and a near miss goes on with isInLayer cleared.
                if (depth != 1 || (Float.floatToRawIntBits(distanceInTouchTarget(pointerPosition, this.minimumTouchTargetSize())) & 0x7FFFFFFF) >= 0x7F800000) {
                    isTouchEvent = false;
                } else {
                    isInLayer = false;
                }
            }
        } else {
            isTouchEvent = false;
        }

        if (isTouchEvent) {
            int savedSize = hitTest.hitDepth;
            ObjectVector nodes = layoutNode.getSortedChildren();
            Object[] elements = nodes.content;
            int index = nodes.size - 1;

            outer:
            while (index >= 0) {
                LayoutNode child = (LayoutNode) elements[index];
                if (child.isPlaced()) {
                    long localPos;
                    switch (hitTestResult.kind) {
                        // Kind 7 goes through the child's own hitTest, with the parent's position
                        // and the current depth.
                        case 7:
                            child.hitTest(pointerPosition, hitTest, depth, isInLayer);
                            break;
                        default:
                            NodeChain wrapper = child.nodes;
                            localPos = wrapper.outer.fromParentPosition(pointerPosition);
                            // For other kinds the position is converted into the child's
                            // coordinates, and a test of the same kind starts at depth 1.
                            wrapper.outer.hitTest(hitTestResult, localPos, hitTest, 1, isInLayer);
                            break;
                    }

                    long pos = hitTest.findBestHitDistance();
                    // Only a hit with negative distance that is in the layer and not merely in
                    // expanded bounds can end the scan.
                    if (HitDistance.distance(pos) < 0.0f && HitDistance.isInLayer(pos) && !HitDistance.isInExpandedBounds(pos)) {
                        NodeCoordinator coordinator = child.nodes.outer;
                        // Finds the first chain node with kind bit 16, counting the head itself;
                        // if there is none, or it is not attached, the scan stops.
                        ChainNode traverseNode = coordinator.headNode(NodeKinds.includesSelf(16));
                        if (traverseNode == null || !traverseNode.attached) {
                            break;
                        }
                        ChainNode lastNode = traverseNode.node;
                        if (!lastNode.attached) InlineChecks.fail("visitLocalDescendants called on an unattached node");
                        ChainNode pendingNode = lastNode;
                        // aggregateChildKindSet lets the walk skip the whole chain when no node
                        // below carries bit 16.
                        if ((pendingNode.aggregateChildKindSet & 16) != 0) {
                            ChainNode current = pendingNode;
                            while (current != null) {
                                ChainNode candidate = current;
                                if ((candidate.kindSet & 16) != 0) {
                                    ObjectVector backstack = null;
                                    while (candidate != null) {
                                        if (candidate instanceof PointerInputNode) {
                                            if (((PointerInputNode) candidate).interceptsOutOfBoundsEvents()) {
                                                // An intercepting node sets hitDepth to the last
                                                // index in hits and moves on to the next sibling
                                                // instead of ending the scan.
                                                hitTest.hitDepth = hitTest.hits.size - 1;
                                                index--;
                                                continue outer;
                                            }
                                        } else if ((candidate.kindSet & 16) != 0 && candidate instanceof DelegatingChainNode) {
                                            // A delegating node is expanded: a single delegate
                                            // with bit 16 replaces candidate directly, while two
                                            // or more go onto a backstack, starting with 16 slots,
                                            // and are taken from its end.
                                            ChainNode scanNode = ((DelegatingChainNode) candidate).delegate;
                                            int nodeCount = 0;
                                            while (scanNode != null) {
                                                if ((scanNode.kindSet & 16) != 0) {
                                                    nodeCount++;
                                                    if (nodeCount == 1) {
                                                        candidate = scanNode;
                                                    } else {
                                                        if (backstack == null) {
                                                            backstack = new ObjectVector(new ChainNode[16]);
                                                        }
                                                        if (candidate != null) {
                                                            backstack.add(candidate);
                                                            candidate = null;
                                                        }
                                                        backstack.add(scanNode);
                                                    }
                                                }
                                                scanNode = scanNode.child;
                                            }
                                            if (nodeCount == 1) continue;
                                        }
                                        // Takes the next node from the end of the backstack.
                                        candidate = AppUtils.popLastNode(backstack);
                                    }
                                }
                                current = current.child;
                            }
                        }
                        // No intercepting node was found, so this child's direct hit ends the scan
                        // of earlier siblings.
                        break;
                    }
                }
                index--;
            }

            // Restores the hitDepth saved before the loop, undoing changes made by child tests and
            // intercepts.
            hitTest.hitDepth = savedSize;
        }
    }

    @Override
    public final int minIntrinsicHeight(int i) {
        PrefsStorage storage = this.primaryInvalid.getIntrinsicsPolicy();
        return storage.getMeasurePolicy().minIntrinsicHeight(((LayoutNode) storage.node).nodes.outer, ((LayoutNode) storage.node).getChildMeasurables(), i);
    }

    @Override
    public final int maxIntrinsicWidth(int i) {
        PrefsStorage storage = this.primaryInvalid.getIntrinsicsPolicy();
        return storage.getMeasurePolicy().maxIntrinsicWidth(((LayoutNode) storage.node).nodes.outer, ((LayoutNode) storage.node).getChildMeasurables(), i);
    }

    @Override
    public final MeasuredNode remeasure(long constraints) {
        // Constraints are recorded first; then every child's measuredByParent is reset to NotUsed
        // before the measure policy runs with this coordinator as its scope.
        setMeasurementConstraints(constraints);
        LayoutNode layoutNode = this.primaryInvalid;
        ObjectVector intrinsicsMeasureScope = layoutNode.getChildNodes();
        Object[] elementData = intrinsicsMeasureScope.content;
        int size = intrinsicsMeasureScope.size;

        for (int i = 0; i < size; i++) {
            LayoutNode classId = (LayoutNode) elementData[i];
            classId.layoutDelegate.measurePassDelegate.measuredByParent = UsageByParent.NotUsed;
        }

        setMeasureResult(layoutNode.measurePolicy.measure(this, layoutNode.getChildMeasurables(), constraints));
        // onMeasured runs only after the policy's result has been stored.
        onMeasured();
        return this;
    }

    @Override
    public final int minIntrinsicWidth(int i) {
        PrefsStorage storage = this.primaryInvalid.getIntrinsicsPolicy();
        return storage.getMeasurePolicy().minIntrinsicWidth(((LayoutNode) storage.node).nodes.outer, ((LayoutNode) storage.node).getChildMeasurables(), i);
    }

    @Override
    public final void drawAt(long position, float zIndex, Function1 drawScope) {
        // Places this coordinator first; the measure-pass delegate hears about the placement only
        // when no measure is pending.
        placeSelf(position, zIndex, drawScope);
        if (this.measurePending) {
            return;
        }
        MeasurePassState intrinsicsPolicy = this.primaryInvalid.layoutDelegate.measurePassDelegate;
        intrinsicsPolicy.onPlaced();
    }

    @Override
    public final int calculateAlignmentLine(AlignmentKey alignmentLine) {
        MeasurePolicyDelegate deletegate = this.delegate;
        // With a delegate, it answers; otherwise the line is worked out from the node's current
        // measure pass.
        if (deletegate != null) {
            return deletegate.calculateAlignmentLine(alignmentLine);
        }
        MeasurePassState intrinsicsPolicy = this.primaryInvalid.layoutDelegate.measurePassDelegate;
        boolean isTrackingAll = intrinsicsPolicy.queryingAlignment;
        AlignmentLines lookahead = intrinsicsPolicy.alignmentLines;

        // Unless alignment queries are already in progress, records whether the line was used
        // during measure or layout; during measure, dirty lines also mark layout as pending,
        // including for alignment.
        if (!isTrackingAll) {
            LayoutState state = intrinsicsPolicy.owner.state;
            LayoutState measuring = LayoutState.Measuring;
            if (state == measuring) {
                lookahead.usedDuringMeasure = true;
                if (lookahead.dirty) {
                    intrinsicsPolicy.layoutPending = true;
                    intrinsicsPolicy.layoutPendingForAlignment = true;
                }
            } else {
                lookahead.usedDuringLayout = true;
            }
        }

        PlacingState deferredPlacingState = intrinsicsPolicy.getInnerCoordinator();
        // placingForAlignment is set only while layoutChildren runs, then restored, so an
        // enclosing call keeps its own value.
        boolean wasPlacedOutside = deferredPlacingState.placingForAlignment;
        deferredPlacingState.placingForAlignment = true;
        intrinsicsPolicy.layoutChildren();
        deferredPlacingState.placingForAlignment = wasPlacedOutside;

        Integer line = (Integer) lookahead.values.get(alignmentLine);

        // Integer.MIN_VALUE is returned when the children provided no value for this line.
        return line != null ? line.intValue() : Integer.MIN_VALUE;
    }
}
