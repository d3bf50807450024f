/*
 * Immutable pair of float offsets, passed to ht1 with the value 3. It has value equality and a
 * readable toString such as RelativeMoveTo(dx=1.0, dy=-2.0).
 */
package unnamed;

public final class RelativeMoveTo extends ht1 {
    public final float dx;
    public final float dy;

    public RelativeMoveTo(float dx, float dy) {
        super(3);
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RelativeMoveTo)) {
            return false;
        } else {
            RelativeMoveTo relMoveTo = (RelativeMoveTo) other;
            // Float.compare makes NaN equal to NaN and 0.0 differ from -0.0, which matches the
            // Float.hashCode used in hashCode.
            if (Float.compare(dx, relMoveTo.dx) != 0) {
                return false;
            } else {
                return Float.compare(dy, relMoveTo.dy) == 0;
            }
        }
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(dx) * 31 + Float.hashCode(dy);
    }

    @Override
    public final String toString() {
        return "RelativeMoveTo(dx=" + dx + ", dy=" + dy + ')';
    }
}
