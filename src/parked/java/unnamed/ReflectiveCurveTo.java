/*
 * Immutable value of two points, (x1, y1) and (x2, y2), passed to the ht1 base with 2, with
 * field-by-field equality and a readable toString.
 */
package unnamed;

public final class ReflectiveCurveTo extends ht1 {
    public final float x1;
    public final float y1;
    public final float x2;
    public final float y2;

    public ReflectiveCurveTo(float x1, float y1, float x2, float y2) {
        super(2);
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, so equality
        // is exact per bit pattern class rather than by ==.
        return other instanceof ReflectiveCurveTo
                && Float.compare(this.x1, ((ReflectiveCurveTo) other).x1) == 0
                && Float.compare(this.y1, ((ReflectiveCurveTo) other).y1) == 0
                && Float.compare(this.x2, ((ReflectiveCurveTo) other).x2) == 0
                && Float.compare(this.y2, ((ReflectiveCurveTo) other).y2) == 0;
    }

    @Override
    public final int hashCode() {
        // Starts from x1's hash times 31, folds y1 and then x2 through Formats.hashFloat with 31,
        // and adds y2's hash last.
        return Float.hashCode(this.y2) + Formats.hashFloat(this.x2, Formats.hashFloat(this.y1, Float.hashCode(this.x1) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ReflectiveCurveTo(x1=");
        sb.append(this.x1);
        sb.append(", y1=");
        sb.append(this.y1);
        sb.append(", x2=");
        sb.append(this.x2);
        sb.append(", y2=");
        return Formats.build(sb, this.y2, ')');
    }
}
