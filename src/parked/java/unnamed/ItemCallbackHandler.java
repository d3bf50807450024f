/*
 * Declares a registry hook and a boolean comparison of an old and a new item.
 */
package unnamed;

public interface ItemCallbackHandler {
    void register(final CallbackRegistry registry);

    boolean areItemsSame(Object oldItem, Object newItem);
}
