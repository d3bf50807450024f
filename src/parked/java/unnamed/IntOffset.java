/*
 * Packs two signed 32-bit ints into one long, the first in the high half and the second in the low
 * half, and does component-wise equality, addition and subtraction directly on packed values.
 */
package unnamed;

public final class IntOffset {
    public final long packedValue;

    public IntOffset(long packedValue) {
        this.packedValue = packedValue;
    }

    public static final boolean areEqual(long offset, long other) {
        return offset == other;
    }

    /**
     * Each half is computed as an int and wraps on overflow; masking the low result keeps its sign
     * bits out of the high half, e.g. (1, 0) minus (0, 1) gives (1, -1).
     */
    public static final long minus(long offset, long other) {
        return ((long) (((int) (offset >> 32)) - ((int) (other >> 32))) << 32)
                | ((((int) (offset & 0xFFFFFFFFL)) - ((int) (other & 0xFFFFFFFFL))) & 0xFFFFFFFFL);
    }

    public static final long plus(long offset, long other) {
        return ((long) (((int) (offset >> 32)) + ((int) (other >> 32))) << 32)
                | ((((int) (offset & 0xFFFFFFFFL)) + ((int) (other & 0xFFFFFFFFL))) & 0xFFFFFFFFL);
    }

    /**
     * Writes "(", the high half, ", " and the low half, then Formats.appendAndClose finishes the
     * text with ')'.
     */
    public static String formatPacked(long packedValue) {
        StringBuilder sb = new StringBuilder("(");
        sb.append((int) (packedValue >> 32));
        sb.append(", ");
        return Formats.appendAndClose(sb, (int) (packedValue & 0xFFFFFFFFL), ')');
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof IntOffset) {
            long otherPacked = ((IntOffset) other).packedValue;
            return this.packedValue == otherPacked;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final String toString() {
        return formatPacked(this.packedValue);
    }
}
