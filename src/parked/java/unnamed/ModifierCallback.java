/*
 * Stores up to three captured objects with a kind byte and, when invoked with one argument, runs
 * the branch that kind selects, so one class serves as several different one-argument callbacks.
 * The fields are set at construction and read on every call. The three-argument constructor fixes
 * kind 0 and puts its arguments into slots in a different order from their parameters. Kinds 0
 * through 7 have their own cases, and every other kind falls through to the trailing block.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ModifierCallback
        extends q11
        implements Function1 {

    public final byte kind;

    public final Object first;

    public final Object second;

    public final Object third;

    /**
     * Kind 0 reads first as the holder, third as the layout node and second as the view, so the
     * view, though passed last, is stored in second.
     */
    public ModifierCallback(s13 holder, q21 layoutNode, s13 view) {
        super(1);
        this.kind = 0;
        this.first = holder;
        this.third = layoutNode;
        this.second = view;
    }

    @Override
    public final Object invoke(Object object) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object first = this.first;
        ru2 origin = null;
        n6 androidComposeView = null;
        Object third = this.third;
        Object result = null;
        boolean handled = false;
        Object second = this.second;
        switch (kind) {
            case 0: {
                ea0 drawScope = (ea0) object;
                ac viewHolder = (s13) first;
                q21 subView = (q21) third;
                View view = (s13) second;
                no density2 = drawScope.E().k();
                // Visibility 8 is View.GONE; a gone view is skipped entirely and B is left
                // untouched.
                if (viewHolder.getView().getVisibility() != 8) {
                    // B is true only while this draw runs and is reset right after it.
                    viewHolder.B = true;
                    kq1 semanticsModifierNode = subView.r;
                    // The view is drawn only when the node's r field is an n6; otherwise the B
                    // toggle still happens but nothing is drawn.
                    androidComposeView = semanticsModifierNode instanceof n6 ? (n6) semanticsModifierNode : null;
                    result = androidComposeView;
                    if (result != null) {
                        Canvas canvas = r5.a(density2);
                        androidComposeView.getAndroidViewsHandler$ui().getClass();
                        view.draw(canvas);
                    }
                    viewHolder.B = false;
                }
                return unit;
            }
            case 1: {
                w70 disposableEffectScope = (w70) object;
                pi2 state = (pi2) first;
                ad effect = (ad) third;
                // Builds an oc from the three captured values, and that oc is what the caller
                // receives.
                return new oc(state, second, effect, (byte) 0);
            }
            case 2: {
                uv2 filter = (uv2) object;
                s80 dropTarget = (s80) filter;
                tv2 traversal;
                // Traversal stops at a candidate that is both in the manager's b collection and
                // passes il.h against the third value, and that candidate is recorded in the e22
                // holder's d; every other candidate lets traversal continue.
                if (((c8) ((n6) ds.o0((s80) second)).getDragAndDropManager()).b.contains(dropTarget) && il.h(dropTarget, cn.z((e23) third))) {
                    ((e22) first).d = filter;
                    traversal = tv2.CancelTraversal;
                } else {
                    traversal = tv2.ContinueTraversal;
                }
                return traversal;
            }
            case 3: {
                mu1 layout = (mu1) object;
                // containerSize comes from the h state through d() when r() is true and from f()
                // otherwise.
                boolean canScrollVertically = ((ac1) first).r();
                u90 itemsProvider = (u90) second;
                g5 spaceArrangement = itemsProvider.r;
                float containerSize = canScrollVertically ? spaceArrangement.d().d(itemsProvider.r.h.getValue()) : spaceArrangement.f();
                op1 layoutOrientation = itemsProvider.t;
                // Only the orientation's own axis gets the size: Horizontal with containerSize 120
                // gives width 120 and height 0, and Vertical gives the reverse.
                float updateWidth = layoutOrientation == op1.Horizontal ? containerSize : 0.0f;
                float updateHeight = layoutOrientation == op1.Vertical ? containerSize : 0.0f;
                mu1.h(layout, (nu1) third, sb1.S(updateWidth), sb1.S(updateHeight));
                return unit;
            }
            case 4: {
                y42 graphicsLayerScope = (y42) object;
                ik2 rotationY = (ik2) second;
                ik2 rotationX = (ik2) first;
                // Each value falls back to 1.0f when its holder is null; the second holder feeds
                // both h and i, and n gets the third holder's packed value or ru2.b.
                graphicsLayerScope.d(rotationX != null ? ((Number) rotationX.getValue()).floatValue() : 1.0f);
                graphicsLayerScope.h(rotationY != null ? ((Number) rotationY.getValue()).floatValue() : 1.0f);
                graphicsLayerScope.i(rotationY != null ? ((Number) rotationY.getValue()).floatValue() : 1.0f);
                ik2 transformOrigin = (ik2) third;
                graphicsLayerScope.n(transformOrigin != null ? ((ru2) transformOrigin.getValue()).a : ru2.b);
                return unit;
            }
            case 5: {
                td0 progress = (td0) object;
                nf0 adaptiveState = (nf0) third;
                int ordinal = progress.ordinal();
                // Ordinal 1 with a null first also ends with ru2.b, since the null check looks at
                // result; an ordinal above 2 calls pm.l() and, if that returns, gives null.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            pm.l();
                            return result;
                        }
                        gv2 target = adaptiveState.a;
                    } else {
                        origin = (ru2) first;
                        result = origin;
                    }
                } else {
                    gv2 target = adaptiveState.a;
                }
                // Only the second state keeps the captured origin; the others use the default.
                long packed = result != null ? origin.a : ru2.b;
                result = new ru2(packed);
                return result;
            }
            case 6: {
                jj0 current = (jj0) object;
                // A candidate equal to first yields false without calling the predicate, the root
                // (second's c) ends the search with a pm.q message and null, and any other
                // candidate gets the third function's Boolean answer.
                if (!Intrinsics.areEqual(current, (jj0) first)) {
                    if (Intrinsics.areEqual(current, ((ui0) second).c)) {
                        pm.q("Focus search landed at the root.");
                        return null;
                    }
                    handled = (Boolean) ((Function1) third).invoke(current);
                }
                result = handled;
                return result;
            }
            case 7: {
                float delta = ((Number) object).floatValue();
                yd2 width = (yd2) second;
                // v01.w receives first, a null and a pv holding second and the delta; u is then
                // called on its result with an nd1 made from second and the third function.
                v01.w((a20) first, null, new pv(width, delta, null), 3).u(new nd1(width, (Function0) third, (byte) 1));
                return unit;
            }
        }
        {
            // Reached for any kind outside 0 to 7: state.a joins the lifecycle owner and the
            // observer, and the returned h3 holds that observer.
            w70 disposableEffectScope = (w70) object;
            nn1 state = (nn1) first;
            d61 lifecycleOwner = (d61) second;
            pw1 observer = (pw1) third;
            state.a(lifecycleOwner, observer);
            return new h3(observer, (byte) 11);
        }
    }

    /**
     * Arguments are stored in their own slots; their runtime types must match the casts of the
     * chosen kind, or invoke throws ClassCastException.
     */
    public ModifierCallback(Object first, Object second, Object third, byte kind) {
        super(1);
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
