/*
 * Receives item selections and state changes from a menu.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuCallback {
    void onItemSelected(Menu menu, MenuItem menuItem);
    void onMenuChanged(Menu menu, MenuState menuState);
}
