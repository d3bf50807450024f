/*
 * Layout params for CoordinatorLayout children, holding gravity, keyline, anchor, inset edge and
 * an optional LayoutBehavior. The attribute constructor reads styled attributes by index from
 * `ThemeAttrs.secondAttrs`. When the behavior attribute is present, it creates the named
 * LayoutBehavior class by reflection, using a per-thread constructor cache, and attaches it to
 * these params. The other constructors go through the superclass copy or size constructors, so
 * every field declared here keeps its initial value.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {

    public LayoutBehavior behavior;

    /**
     * Returned by `didBlockInteraction` for `via` 0.
     */
    public boolean didBlockInteractionTouch;

    /**
     * Returned by `didBlockInteraction` for `via` 1.
     */
    public boolean didBlockInteractionNested;

    /**
     * Set whenever the behavior attribute exists, even when its name is empty and `behavior` stays
     * null.
     */
    public boolean behaviorResolved = false;

    public int gravity = Gravity.NO_GRAVITY;

    public int keyline = 0;

    public int anchorId = View.NO_ID;

    public int anchorResId = View.NO_ID;

    public int anchorGravity = Gravity.NO_GRAVITY;

    public int insetEdge = Gravity.NO_GRAVITY;

    public int insetLeft, insetTop;

    public View anchorView;

    public View insetView;

    public final Rect insetsRect = new Rect();

    public CoordinatorLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray array =
                context.obtainStyledAttributes(attrs, ThemeAttrs.secondAttrs);
        this.gravity = array.getInteger(0, Gravity.NO_GRAVITY);
        this.anchorResId = array.getResourceId(1, View.NO_ID);
        this.keyline = array.getInteger(2, 0);
        this.anchorId = array.getInteger(6, View.NO_ID);
        this.anchorGravity = array.getInt(5, Gravity.NO_GRAVITY);
        this.insetEdge = array.getInt(4, Gravity.NO_GRAVITY);
        this.behaviorResolved = array.hasValue(3);
        if (this.behaviorResolved) {
            String name = array.getString(3);
            String packageName = CoordinatorLayout.w;
            LayoutBehavior parsed;
            // An empty or missing name leaves `behavior` null without any reflection.
            if (TextUtils.isEmpty(name)) {
                parsed = null;
            } else {
                // Relative names are resolved against the app package, bare names against the widget package
                if (name.startsWith(".")) {
                    // Example: ".FooBehavior" in package "app.pkg" becomes "app.pkg.FooBehavior".
                    name = context.getPackageName() + name;
                } else if (name.indexOf('.') < 0) {
                    String widgetPackage = CoordinatorLayout.w;
                    if (!TextUtils.isEmpty(widgetPackage)) {
                        name = widgetPackage + "." + name;
                    }
                }
                try {
                    // The cache is kept per thread and keyed by the full class name, so later
                    // inflations of the same name skip the class lookup.
                    ThreadLocal cache = CoordinatorLayout.y;
                    Map constructors = (Map) cache.get();
                    if (constructors == null) {
                        constructors = new HashMap<>();
                        cache.set(constructors);
                    }
                    Constructor constructor = (Constructor) constructors.get(name);
                    if (constructor == null) {
                        // The class is loaded without static initialization. The constructor is
                        // looked up by the parameter types in `CoordinatorLayout.x` and called
                        // with (context, attrs).
                        constructor = Class.forName(name, false, context.getClassLoader())
                                .getConstructor(CoordinatorLayout.x);
                        constructor.setAccessible(true);
                        constructors.put(name, constructor);
                    }
                    parsed = (LayoutBehavior) constructor.newInstance(context, attrs);
                } catch (Exception e) {
                    // Any failure in loading, lookup or construction is wrapped in a
                    // RuntimeException that names the class.
                    throw new RuntimeException("Could not inflate Behavior subclass ".concat(name), e);
                }
            }
            this.behavior = parsed;
        }
        // The TypedArray must not be read after recycling, so every attribute is read above.
        array.recycle();

        if (this.behavior != null) {
            // Runs only when a behavior was built, after every field above is set.
            this.behavior.attach(this);
        }
    }

    public CoordinatorLayoutParams() {
        super(WRAP_CONTENT, WRAP_CONTENT);
    }

    public CoordinatorLayoutParams(CoordinatorLayoutParams p) {
        super(p);
    }

    public CoordinatorLayoutParams(ViewGroup.MarginLayoutParams p) {
        super(p);
    }

    public CoordinatorLayoutParams(ViewGroup.LayoutParams p) {
        super(p);
    }

    /**
     * Any `via` other than 0 or 1 reports false.
     */
    public boolean didBlockInteraction(int via) {
        switch(via) {
            case 0: return this.didBlockInteractionTouch;
            case 1: return this.didBlockInteractionNested;
            default: return false;
        }
    }
}
