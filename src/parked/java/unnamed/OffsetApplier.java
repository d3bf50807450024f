/*
 * Combines three roles in one class: a node applier that shifts child indices by offset while at
 * depth zero, a position mapping that forwards to a delegate mapping with extra checks, and a
 * timed animation spec whose duration and delay are the offset and depth fields. delegate, offset
 * and depth are shared by all roles, so their meaning depends on which constructor built the
 * instance. The XML constructor fills them from styled attributes, one constructor wraps a
 * PositionMapping, and another wraps a float tween with an easing.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public final class OffsetApplier implements NodeApplier, PositionMapping, TimedAnimationSpec {
    public Object delegate;
    public int offset;
    public int depth;

    /**
     * Reads the parser's attribute set against the STATE styleable; index 0 supplies a resource id
     * kept in offset, index 1 one kept in depth.
     */
    public OffsetApplier(Context context, XmlResourceParser parser) {
        this.delegate = new ArrayList();
        this.depth = -1;
        TypedArray styledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(parser), StyleableIds.STATE);
        int indexCount = styledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = styledAttributes.getIndex(i);
            if (index == 0) {
                this.offset = styledAttributes.getResourceId(index, this.offset);
            } else if (index == 1) {
                int resourceId = styledAttributes.getResourceId(index, this.depth);
                this.depth = resourceId;
                String resourceTypeName = context.getResources().getResourceTypeName(resourceId);
                context.getResources().getResourceName(this.depth);
                // When the second id names a layout resource, that layout is inflated and its
                // constraints are cloned into a fresh LayoutConstraints.
                if ("layout".equals(resourceTypeName)) {
                    new LayoutConstraints().cloneFrom((ConstraintLayout) LayoutInflater.from(context).inflate(this.depth, null));
                }
            }
        }
        // TypedArray instances must be recycled once read.
        styledAttributes.recycle();
    }

    /**
     * Indices shift by offset only while depth is zero. Example: offset 3, depth 0, insert(2,
     * node) reaches the delegate as insert(5, node); after one down() it passes through as
     * insert(2, node).
     */
    @Override
    public final void insert(int i, Object obj) {
        ((NodeApplier) this.delegate).insert(i + (this.depth == 0 ? this.offset : 0), obj);
    }

    @Override
    public final void down(Object obj) {
        // down and up keep depth in step with the delegate's nesting, so the offset applies only
        // at the starting level.
        this.depth++;
        ((NodeApplier) this.delegate).down(obj);
    }

    @Override
    public final void clear() {
        ((NodeApplier) this.delegate).clear();
    }

    @Override
    public final void insertDeferred(int i, Object obj) {
        ((NodeApplier) this.delegate).insertDeferred(i + (this.depth == 0 ? this.offset : 0), obj);
    }

    /**
     * Both position arguments get the same shift; the third argument passes through unchanged.
     */
    @Override
    public final void move(int i, int i2, int i3) {
        int i4;
        if (this.depth == 0) {
            i4 = this.offset;
        } else {
            i4 = 0;
        }
        ((NodeApplier) this.delegate).move(i + i4, i2 + i4, i3);
    }

    @Override
    public final Object getCurrent() {
        return ((NodeApplier) this.delegate).getCurrent();
    }

    /**
     * Only the start index is shifted; the second argument passes through unchanged.
     */
    @Override
    public final void remove(int i, int i2) {
        ((NodeApplier) this.delegate).remove(i + (this.depth == 0 ? this.offset : 0), i2);
    }

    @Override
    public final int getDelayMillis() {
        // As an animation spec, depth serves as the delay.
        return this.depth;
    }

    @Override
    public final AnimVector valueAt(long j, AnimVector initial, AnimVector target, AnimVector initialVelocity) {
        return ((FloatSpecAdapter) this.delegate).valueAt(j, initial, target, initialVelocity);
    }

    @Override
    public final void apply(NodeUpdate update, Object obj) {
        ((NodeApplier) this.delegate).apply(update, obj);
    }

    /**
     * Only inputs within 0..depth are checked, with the mapped value, offset and input passed to
     * checkForward; the delegate's result is returned either way.
     */
    @Override
    public final int mapForward(int i) {
        int n = ((PositionMapping) this.delegate).mapForward(i);
        if (i >= 0 && i <= this.depth) {
            MappingChecks.checkForward(n, this.offset, i);
        }
        return n;
    }

    @Override
    public final int getDurationMillis() {
        // As an animation spec, offset serves as the duration.
        return this.offset;
    }

    @Override
    public final AnimVector velocityAt(long j, AnimVector initial, AnimVector target, AnimVector initialVelocity) {
        return ((FloatSpecAdapter) this.delegate).velocityAt(j, initial, target, initialVelocity);
    }

    @Override
    public final int mapBackward(int i) {
        int r = ((PositionMapping) this.delegate).mapBackward(i);
        // Mirrors mapForward with the roles swapped: inputs within 0..offset are checked against
        // depth.
        if (i >= 0 && i <= this.offset) {
            MappingChecks.checkBackward(r, this.depth, i);
        }
        return r;
    }

    @Override
    public final void up() {
        // Calling up at depth zero or below reaches RuntimeChecks.fail before depth changes or the
        // delegate is told.
        if (this.depth <= 0) {
            RuntimeChecks.fail("OffsetApplier up called with no corresponding down");
        }
        this.depth--;
        ((NodeApplier) this.delegate).up();
    }

    /**
     * Wraps a position mapping; offset and depth set the check ranges used by mapForward and
     * mapBackward.
     */
    public OffsetApplier(PositionMapping mapping, int i, int i2) {
        this.delegate = mapping;
        this.offset = i;
        this.depth = i2;
    }

    public OffsetApplier() {
        // Holds a 256-slot OffsetApplier array as the delegate, with offset and depth at zero.
        this.delegate = new OffsetApplier[256];
        this.offset = 0;
        this.depth = 0;
    }

    /**
     * Leaves every field at its default: null delegate, offset and depth zero.
     */
    public OffsetApplier(int i) {
    }

    /**
     * The duration i and delay i2 also build the FloatTween that valueAt and velocityAt delegate
     * to.
     */
    public OffsetApplier(int i, int i2, Easing easing) {
        this.offset = i;
        this.depth = i2;
        this.delegate = new FloatSpecAdapter(new FloatTween(i, i2, easing));
    }
}
