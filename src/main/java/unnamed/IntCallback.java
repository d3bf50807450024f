/*
 * Base callback whose onEvent(int) does nothing unless a subclass overrides it.
 */
package unnamed;

public abstract class IntCallback {
    public void onEvent(int value) {
    }
}
