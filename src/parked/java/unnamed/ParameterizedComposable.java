/*
 * Captures the arguments of one PackageViews.packageItem call so it can run later as a
 * two-argument function that receives the composer.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ParameterizedComposable implements Function2 {
    public final UserPackage layoutState;
    public final boolean enabled;
    public final UiModifier options;
    public final List items;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function2 content;
    public final float weight;
    public final int changedFlags;
    public final short flags;

    public ParameterizedComposable(UserPackage layoutState, boolean enabled, UiModifier options, List items, Function0 onClick, Function0 onLongClick, Function2 content, float weight, int changedFlags, int flags) {
        this.layoutState = layoutState;
        this.enabled = enabled;
        this.options = options;
        this.items = items;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.content = content;
        this.weight = weight;
        this.changedFlags = changedFlags;
        // Narrowed to short, keeping only the low 16 bits, e.g. 65537 becomes 1.
        this.flags = (short) flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The changed flags are passed with bit 0 set, via RecomposeFlags.update; the second
        // invoke argument is ignored.
        PackageViews.packageItem(this.layoutState, this.enabled, this.options, this.items, this.onClick, this.onLongClick, this.content, this.weight, (ComposeContext) composer, RecomposeFlags.update(this.changedFlags | 1), this.flags);
        return Unit.INSTANCE;
    }
}
