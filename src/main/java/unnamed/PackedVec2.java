/*
 * Packs a 2D float vector into one long: the raw float bits of x fill the high 32 bits and those
 * of y the low 32. The static helpers unpack, combine componentwise and repack without allocating;
 * the wrapper class only adds equality and text over the long. Example: x 1.0f (bits 0x3F800000)
 * and y 2.0f (bits 0x40000000) pack to 0x3F80000040000000.
 */
package unnamed;

public final class PackedVec2 {
    public final long packed;

    public PackedVec2(long packed) {
        this.packed = packed;
    }

    /**
     * Mask bit 1 keeps x from packed and bit 2 keeps y; a cleared bit takes the given x or y
     * instead. Mask 1 with packed (1, 2), x 5 and y 7 yields (1, 7).
     */
    public static long pack(long packed, float x, float y, int mask) {
        float newX = (mask & 1) != 0 ? Float.intBitsToFloat((int) (packed >> 32)) : x;
        float newY = (mask & 2) != 0 ? Float.intBitsToFloat((int) (packed & 4294967295L)) : y;
        // Masking with 0xFFFFFFFF stops the sign extension of negative int bits from overwriting
        // the high half that holds x.
        return (Float.floatToRawIntBits(newY) & 4294967295L) | ((Float.floatToRawIntBits(newX) & 4294967295L) << 32);
    }

    public static final float getX(long packed) {
        return Float.intBitsToFloat((int) (packed >> 32));
    }

    public static final float getY(long packed) {
        return Float.intBitsToFloat((int) (packed & 4294967295L));
    }

    public static final long minus(long packed, long other) {
        float xDiff = Float.intBitsToFloat((int) (packed >> 32)) - Float.intBitsToFloat((int) (other >> 32));
        float yDiff = Float.intBitsToFloat((int) (packed & 4294967295L)) - Float.intBitsToFloat((int) (other & 4294967295L));
        return (Float.floatToRawIntBits(yDiff) & 4294967295L) | ((Float.floatToRawIntBits(xDiff) & 4294967295L) << 32);
    }

    public static final long plus(long packed, long other) {
        float xSum = Float.intBitsToFloat((int) (packed >> 32)) + Float.intBitsToFloat((int) (other >> 32));
        float ySum = Float.intBitsToFloat((int) (packed & 4294967295L)) + Float.intBitsToFloat((int) (other & 4294967295L));
        return (Float.floatToRawIntBits(ySum) & 4294967295L) | ((Float.floatToRawIntBits(xSum) & 4294967295L) << 32);
    }

    public static final long times(float scalar, long packed) {
        float x = Float.intBitsToFloat((int) (packed >> 32)) * scalar;
        float y = Float.intBitsToFloat((int) (packed & 4294967295L)) * scalar;
        return (Float.floatToRawIntBits(y) & 4294967295L) | ((Float.floatToRawIntBits(x) & 4294967295L) << 32);
    }

    /**
     * Always appends the suffix " px/sec", whatever the vector holds.
     */
    public static String format(long packed) {
        return "(" + getX(packed) + ", " + getY(packed) + ") px/sec";
    }

    /**
     * Compares raw bits, so components of 0.0f and -0.0f make unequal vectors.
     */
    @Override
    public final boolean equals(Object other) {
        return (other instanceof PackedVec2) && this.packed == ((PackedVec2) other).packed;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packed);
    }

    @Override
    public final String toString() {
        return format(this.packed);
    }
}
