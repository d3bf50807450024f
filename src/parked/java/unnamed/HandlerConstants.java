/*
 * Holds NO_FLAGS, a zero flag value set in a static initializer.
 */
package unnamed;

public abstract class HandlerConstants extends BaseConstants {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }
}
