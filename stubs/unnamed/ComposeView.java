// Stand-in for Compose's ComposeView (androidx.compose.ui.platform), which no reachable registry
// serves: the view that holds a composition. Setting content composes it at once; a state write
// anywhere composes every live view again on the main looper.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import kotlin.jvm.functions.Function2;

public class ComposeView extends FrameLayout {
    private static final Set<ComposeView> LIVE = Collections.newSetFromMap(new WeakHashMap<>());
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Runnable RECOMPOSE = () -> {
        for (ComposeView view : LIVE.toArray(new ComposeView[0])) {
            if (view.content != null) {
                view.composer.compose(view.content);
            }
        }
    };
    private final fw composer = new Composer(this);
    private Function2 content;

    public ComposeView(Context context) {
        super(context);
    }

    /**
     * The parent is ignored here, unlike Compose's ComposeView, which joins the parent
     * composition.
     */
    public void setParentCompositionContext(Object parent) {
    }

    public void setContent(Function2 content) {
        this.content = content;
        LIVE.add(this);
        composer.compose(content);
    }

    /** Composes every live view again, once, after the current main-looper task. */
    static void invalidateAll() {
        MAIN.removeCallbacks(RECOMPOSE);
        MAIN.post(RECOMPOSE);
    }
}
