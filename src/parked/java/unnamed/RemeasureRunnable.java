/*
 * A zero-argument callback whose kind byte picks one of three jobs on the captured xb1. Kind 0
 * works over the children of the layout node a: it resets each child's bookkeeping, clears the d
 * flags, runs b() on o().D0(), handles children whose recorded value no longer matches v(), and
 * finally copies d into e. Kind 1 calls e on the a() coordinator with E. Any other kind places the
 * a() coordinator using the stored position K, zIndex L and optional block J.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RemeasureRunnable
        extends q11
        implements Function0 {

    public final byte kind;

    public final xb1 lookaheadDelegate;

    public RemeasureRunnable(xb1 lookaheadDelegate, byte kind) {
        super(0);
        this.kind = kind;
        this.lookaheadDelegate = lookaheadDelegate;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        xb1 lookaheadDelegate = this.lookaheadDelegate;
        switch (kind) {
            case 0: {
                u21 measureAndLayoutDelegate = lookaheadDelegate.i;
                // The delegate's i counter restarts at 0 for this pass.
                measureAndLayoutDelegate.i = 0;

                kg1 children = measureAndLayoutDelegate.a.y();
                Object[] childItems = children.d;
                int childIndex = 0;
                int size = children.f;
                while (childIndex < size) {
                    xb1 childDelegate = ((q21) childItems[childIndex]).K.p;
                    // Each child's earlier l moves into k, and l is set to the Integer.MAX_VALUE
                    // sentinel; w is cleared, and an InLayoutBlock o becomes NotUsed.
                    childDelegate.k = childDelegate.l;
                    childDelegate.l = Integer.MAX_VALUE;
                    childDelegate.w = false;
                    if (childDelegate.o == o21.InLayoutBlock) {
                        childDelegate.o = o21.NotUsed;
                    }
                    childIndex++;
                }

                q21 layoutNode = measureAndLayoutDelegate.a;
                q21 root = measureAndLayoutDelegate.a;
                kg1 alignmentChildren = layoutNode.y();
                Object[] alignmentItems = alignmentChildren.d;
                int alignmentIndex = 0;
                int alignmentSize = alignmentChildren.f;
                while (alignmentIndex < alignmentSize) {
                    ((q21) alignmentItems[alignmentIndex]).K.p.A.d = false;
                    alignmentIndex++;
                }
                // When o().n is set, every node from root.n() has its n flag raised just for the
                // b() call; o().n is read again afterwards to decide whether to lower them.
                if (lookaheadDelegate.o().n) {
                    tf1 postOrderIterator = (tf1) root.n();
                    int nodeCount = ((kg1) postOrderIterator.e).f;
                    for (int nodeIndex = 0; nodeIndex < nodeCount; nodeIndex++) {
                        q21 node = (q21) postOrderIterator.get(nodeIndex);
                        node.J.d.n = true;
                    }
                }
                lookaheadDelegate.o().D0().b();
                if (lookaheadDelegate.o().n) {
                    tf1 postOrderIterator = (tf1) root.n();
                    int nodeCount = ((kg1) postOrderIterator.e).f;
                    for (int nodeIndex = 0; nodeIndex < nodeCount; nodeIndex++) {
                        q21 node = (q21) postOrderIterator.get(nodeIndex);
                        node.J.d.n = false;
                    }
                }

                // Children whose place order changed are re-placed; unplaced ones are marked as such.
                kg1 placedChildren = root.y();
                Object[] placedItems = placedChildren.d;
                int placedIndex = 0;
                int placedSize = placedChildren.f;
                while (placedIndex < placedSize) {
                    q21 child = (q21) placedItems[placedIndex];
                    u21 childLayoutDelegate = child.K;
                    // A child counts as changed when its saved k differs from v() after b(): k 2
                    // and v() 2 is skipped, while k 2 and v() Integer.MAX_VALUE runs O() and C()
                    // on the root and then the sentinel branch.
                    if (childLayoutDelegate.p.k != child.v()) {
                        // O() and C() run on the root once for each changed child, not once per
                        // pass.
                        root.O();
                        root.C();
                        if (child.v() == Integer.MAX_VALUE) {
                            // r0(false) runs only when c is set or nj0.z holds, but s0() runs for
                            // every child still at the sentinel.
                            if (childLayoutDelegate.c || nj0.z(child)) {
                                y91 measurePassDelegate = childLayoutDelegate.q;
                                measurePassDelegate.getClass();
                                measurePassDelegate.r0(false);
                            }
                            childLayoutDelegate.p.s0();
                        }
                    }
                    placedIndex++;
                }
                kg1 finalChildren = root.y();
                Object[] finalItems = finalChildren.d;
                int finalSize = finalChildren.f;
                for (int finalIndex = 0; finalIndex < finalSize; finalIndex++) {
                    r21 line = ((q21) finalItems[finalIndex]).K.p.A;
                    // d was cleared before b() and may have been set during it; its final value is
                    // copied into e for every child.
                    line.e = line.d;
                }
                return unit;
            }
            case 1: {
                lookaheadDelegate.i.a().e(lookaheadDelegate.E);
                return unit;
            }
        }
        u21 measureAndLayoutDelegate = lookaheadDelegate.i;
        s91 parentForPlacement = measureAndLayoutDelegate.a().t;
        // Uses the o scope of the coordinator's t when t exists, and otherwise the placement scope
        // of the n6 that t21.a returns for node a.
        mu1 scope = parentForPlacement != null ? parentForPlacement.o : ((n6) t21.a(measureAndLayoutDelegate.a)).getPlacementScope();
        Function1 block = lookaheadDelegate.J;
        // The two branches differ only in the block given to k0, null when J is unset and J
        // otherwise; in both, the position is first combined with the coordinator's h through
        // wx0.c.
        if (block == null) {
            nu1 coordinator = measureAndLayoutDelegate.a();
            long position = lookaheadDelegate.K;
            float zIndex = lookaheadDelegate.L;
            scope.f(coordinator);
            coordinator.k0(wx0.c(position, coordinator.h), zIndex, null);
        } else {
            nu1 coordinator = measureAndLayoutDelegate.a();
            long position = lookaheadDelegate.K;
            float zIndex = lookaheadDelegate.L;
            scope.f(coordinator);
            coordinator.k0(wx0.c(position, coordinator.h), zIndex, block);
        }
        return unit;
    }
}
