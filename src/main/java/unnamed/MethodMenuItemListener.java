/*
 * Routes a menu item click through reflection to a method on a receiver, passing the MenuItem as
 * the only argument; menuItemParamTypes holds that one-parameter signature.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MethodMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public static final Class[] menuItemParamTypes = {MenuItem.class};

    public Object receiver;
    public Method method;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Object receiver = this.receiver;
        Method method = this.method;

        try {
            // A boolean-returning target decides whether the click counts as handled; any other
            // return type always reports it handled.
            if (method.getReturnType() == Boolean.TYPE) {
                return (Boolean) method.invoke(receiver, item);
            } else {
                method.invoke(receiver, item);
                return true;
            }
        } catch (Exception e) {
            // Reflection failures, and exceptions thrown inside the target, surface unchecked.
            throw new RuntimeException(e);
        }
    }
}
