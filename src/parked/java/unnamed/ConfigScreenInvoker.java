/*
 * Captures nine values at construction and, each time it is invoked with a composer, forwards them
 * together with that composer and nk0.X(1) to xy0.i.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ConfigScreenInvoker implements Function2 {
    public final Set expanded;
    public final Function0 onClick;

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The first argument must be an fw or the cast throws ClassCastException; the second
        // argument is never read.
        var composer = (fw) p1;

        // The constant 1 goes through nk0.X on every call, so the constructor's flags never affect
        // this value.
        var v = nk0.X(1);
        xy0.i(items, labels, userPackage, onSelect, onCopy, onEdit, onDelete, expanded, onClick, composer, v);
        // Always returns Unit.INSTANCE.
        return Unit.INSTANCE;
    }

    public final List items;
    public final List labels;
    public final UserPackage userPackage;
    public final Function1 onSelect;
    public final Function1 onCopy;
    public final Function1 onEdit;
    public final Function1 onDelete;

    /**
     * flags is accepted but ignored. Every captured callback is passed on unchanged at each call.
     */
    public ConfigScreenInvoker(List items, List labels, UserPackage userPackage, Function1 onSelect, Function1 onCopy,
            Function1 onEdit, Function1 onDelete, Set expanded, Function0 onClick, int flags) {
        this.items = items;
        this.labels = labels;
        this.userPackage = userPackage;
        this.onSelect = onSelect;
        this.onCopy = onCopy;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.expanded = expanded;
        this.onClick = onClick;
    }

}
