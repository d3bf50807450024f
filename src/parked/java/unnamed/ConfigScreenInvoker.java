package unnamed;

import java.util.List;
import java.util.Set;

public final class ConfigScreenInvoker implements mm0 {
    public final Set expanded;
    public final xl0 onClick;

    @Override
    public final Object c(Object p1, Object p2) {
        var composer = (fw) p1;

        var v = nk0.X(1);
        xy0.i(items, labels, userPackage, onSelect, onCopy, onEdit, onDelete, expanded, onClick, composer, v);
        return qy2.a;
    }

    public final List items;
    public final List labels;
    public final UserPackage userPackage;
    public final im0 onSelect;
    public final im0 onCopy;
    public final im0 onEdit;
    public final im0 onDelete;

    /**
     * flags is accepted but ignored. Every captured callback is passed on unchanged at each call.
     */
    public ConfigScreenInvoker(List items, List labels, UserPackage userPackage, im0 onSelect, im0 onCopy,
            im0 onEdit, im0 onDelete, Set expanded, xl0 onClick, int flags) {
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
