// Stand-in for Compose's MutableState (androidx.compose.runtime), which no reachable registry
// serves: writing a different value composes the live views again.
package unnamed;

import java.util.Objects;

public class ig1 implements ik2, MutableCell, MutableValue {
    private volatile Object value;

    public ig1(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        if (!Objects.equals(this.value, value)) {
            this.value = value;
            // Recomposes all views, not only readers as in Compose.
            ComposeView.invalidateAll();
        }
    }
}
