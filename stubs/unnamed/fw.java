// Stand-in for Jetpack Compose's Composer (androidx.compose.runtime), which no reachable registry
// serves. There is no measure or draw engine: composition runs the composables, and what they emit
// becomes plain Android views inside the ComposeView. Remembered values live in slots keyed by the
// group path and their order in the group; a view keeps its identity while its place and class stay.
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Job;

public class fw {
    /** True while the node being opened is new. */
    public boolean S;
    /** The compound key hash of the current group. */
    public long T;
    public final Context context;
    public final ComposeView view;
    final Map<String, Object> slots = new HashMap<>();
    Set<String> touched = new HashSet<>();
    Group group;
    Frame frame;
    /** While set, text is collected here instead of shown (a field's label becomes its hint). */
    StringBuilder capture;
    /** The values that content's callers provide for composition locals, in place of their defaults. */
    final Map<FallbackScheme, Object> provided = new HashMap<>();

    fw(ComposeView view) {
        this.view = view;
        this.context = view.getContext();
    }

    static final class Group {
        final Group parent;
        final String path;
        final Map<Integer, Integer> seen = new HashMap<>();
        int slot;

        Group(Group parent, String path) {
            this.parent = parent;
            this.path = path;
        }
    }

    static final class Frame {
        final Frame up;
        ViewGroup view;
        int index;

        Frame(Frame up, ViewGroup view) {
            this.up = up;
            this.view = view;
        }

        @SuppressWarnings("unchecked")
        <T extends View> T emit(Class<T> type, Function<Context, T> create) {
            ViewGroup parent = ensure(this);
            View view = index < parent.getChildCount() ? parent.getChildAt(index) : null;
            if (view == null || view.getClass() != type) {
                if (view != null) {
                    parent.removeViewAt(index);
                }
                view = create.apply(parent.getContext());
                parent.addView(view, index);
            }
            index++;
            return (T) view;
        }
    }

    /** One pass over the content; slots no pass touched are dropped, and their effects cancelled. */
    void compose(Function2 content) {
        touched = new HashSet<>();
        group = new Group(null, "");
        frame = new Frame(null, view);
        content.invoke(this, 0);
        trim(frame);
        slots.keySet().removeIf(key -> {
            if (touched.contains(key)) {
                return false;
            }
            Object value = slots.get(key);
            if (value instanceof Effect) {
                ((Effect) value).job.cancel(null);
            } else if (value instanceof Window) {
                ((Window) value).dialog.dismiss();
            }
            return true;
        });
    }

    /** A running effect or collection, cancelled when its slot leaves the composition. */
    static class Effect {
        final Object key;
        final Job job;

        Effect(Object key, Job job) {
            this.key = key;
            this.job = job;
        }
    }

    /** A dialog window and the view its content is composed into, dismissed when its slot goes. */
    static final class Window {
        final android.app.Dialog dialog;
        final ViewGroup content;

        Window(android.app.Dialog dialog, ViewGroup content) {
            this.dialog = dialog;
            this.content = content;
        }
    }

    /** Composes content into another view, such as a dialog window's. */
    void into(ViewGroup view, Runnable content) {
        Frame outer = frame;
        frame = new Frame(null, view);
        try {
            content.run();
            trim(frame);
        } finally {
            frame = outer;
        }
    }

    /** Whether a group's body runs: always, since every composition here runs the whole content. */
    public boolean P(int changed, boolean parametersChanged) {
        return true;
    }

    public void S() {
    }

    public void Y(int key) {
        int n = group.seen.merge(key, 1, Integer::sum);
        group = new Group(group, group.path + "/" + key + "." + n);
        // Hashes the path string here, unlike Compose, which folds group keys into a rolling hash.
        T = group.path.hashCode();
    }

    /** Ends a node when true, a group otherwise. */
    public void q(boolean node) {
        if (node) {
            ensure(frame);
            trim(frame);
            frame = frame.up;
        } else {
            group = group.parent;
            T = group.path.hashCode();
        }
    }

    private String slotKey(int index) {
        return group.path + "#" + index;
    }

    public Object M() {
        String key = slotKey(group.slot++);
        touched.add(key);
        return slots.containsKey(key) ? slots.get(key) : zv.a;
    }

    public void j0(Object value) {
        Object old = slots.put(slotKey(group.slot - 1), value);
        // A replaced effect leaves the composition.
        if (old instanceof Effect && old != value) {
            ((Effect) old).job.cancel(null);
        }
    }

    public boolean g(Object value) {
        Object old = M();
        if (!Objects.equals(old, value)) {
            j0(value);
            return true;
        }
        return false;
    }

    public boolean i(Object value) {
        Object old = M();
        if (old != value) {
            j0(value);
            return true;
        }
        return false;
    }

    /**
     * Returns the local's default, or the configuration, without looking at provided values;
     * Compose returns the nearest provided value instead.
     */
    public Object k(FallbackScheme local) {
        return local == androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.a ? context.getResources().getConfiguration()
                : local.current;
    }

    /** Starts a restart group (there are no restart scopes here). */
    public void a0(int key) {
        Y(key);
    }

    /** Ends a restart group; no scope comes back. */
    public o02 s() {
        q(false);
        return null;
    }

    public vt1 m() {
        return vt1.EMPTY;
    }

    public void c0() {
        ViewGroup parent = ensure(frame);
        S = frame.index >= parent.getChildCount();
        frame = new Frame(frame, null);
    }

    public void l(Object factory) {
    }

    public void m0() {
    }

    /** The node's layout, chosen by its measure policy: column, row or box. */
    void layout(Object policy) {
        if (policy instanceof j62) {
            LinearLayout row = frame.up.emit(LinearLayout.class, LinearLayout::new);
            row.setOrientation(LinearLayout.HORIZONTAL);
            frame.view = row;
        } else if (policy instanceof xs) {
            LinearLayout column = frame.up.emit(LinearLayout.class, LinearLayout::new);
            column.setOrientation(LinearLayout.VERTICAL);
            frame.view = column;
        } else {
            frame.view = frame.up.emit(android.widget.FrameLayout.class, android.widget.FrameLayout::new);
        }
    }

    private static ViewGroup ensure(Frame frame) {
        if (frame.view == null) {
            LinearLayout column = frame.up.emit(LinearLayout.class, LinearLayout::new);
            column.setOrientation(LinearLayout.VERTICAL);
            frame.view = column;
        }
        return frame.view;
    }

    private static void trim(Frame frame) {
        ViewGroup view = ensure(frame);
        if (view.getChildCount() > frame.index) {
            view.removeViews(frame.index, view.getChildCount() - frame.index);
        }
    }

    /** The view of the given class at the current place, reused when the one there matches. */
    public <T extends View> T emit(Class<T> type, Function<Context, T> create) {
        return frame.emit(type, create);
    }

    /** Opens a vertical node of its own, for a composable made of several views. */
    public LinearLayout begin() {
        c0();
        layout(vs.COLUMN);
        return (LinearLayout) frame.view;
    }

    /** Runs content in a group of its own. */
    public void content(Object content, int key) {
        if (content != null) {
            Y(key);
            ((Function2) content).invoke(this, 0);
            q(false);
        }
    }

    /** The text that content shows, gathered without showing it. */
    public String text(Object content, int key) {
        if (content == null) {
            return null;
        }
        StringBuilder outer = capture;
        capture = new StringBuilder();
        try {
            content(content, key);
            return capture.toString();
        } finally {
            capture = outer;
        }
    }

    /** Runs content with a value provided for a composition local (CompositionLocalProvider). */
    public void provide(FallbackScheme local, Object value, Runnable content) {
        boolean had = provided.containsKey(local);
        Object outer = provided.put(local, value);
        try {
            content.run();
        } finally {
            if (had) {
                provided.put(local, outer);
            } else {
                provided.remove(local);
            }
        }
    }

    /** Remembers a value created once, while its slot stays in the composition. */
    public Object remember(kotlin.jvm.functions.Function0<?> create) {
        Object value = M();
        if (value == zv.a) {
            value = create.invoke();
            j0(value);
        }
        return value;
    }
}
