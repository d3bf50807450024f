/*
 * Keeps the Toolbar it is given; implements t2 with no members of its own.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarNavigationListener implements t2 {
    public final Toolbar toolbar;

    public ToolbarNavigationListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }
}
