/*
 * Wraps one boolean as an ik2; getValue returns it boxed.
 */
package unnamed;

public final class BooleanValue implements ik2 {
    public final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
