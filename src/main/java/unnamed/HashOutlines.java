/*
 * The mix methods are pure arithmetic and can be called in any order, but the order chosen fixes
 * the resulting hash. builderOf starts a builder that buildString finishes, so a toString calls
 * the two in that order on the same builder.
 */
package unnamed;

/**
 * The shared steps of the generated hashCode and toString methods: each mix adds a field's hash to
 * the running result and multiplies by the factor, as the Kotlin data-class code does.
 */
public final class HashOutlines {
    private HashOutlines() {
    }

    public static int mixString(int result, int factor, String value) {
        // A null string adds 0, where HashCodes.hashString would throw.
        return (result + (value == null ? 0 : value.hashCode())) * factor;
    }

    public static int mixInt(int value, int result, int factor) {
        // The value comes first here, the opposite of mixString's argument order.
        return (result + Integer.hashCode(value)) * factor;
    }

    public static int mixLong(long value, int result, int factor) {
        // Long.hashCode folds the two halves together: value ^ (value >>> 32).
        return (result + Long.hashCode(value)) * factor;
    }

    public static StringBuilder builderOf(String first, String second, String third, String fourth, String fifth) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        builder.append(fifth);
        return builder;
    }

    /**
     * Appends the last value and its closing text, then returns the finished string; the builder
     * still holds it afterwards.
     */
    public static String buildString(StringBuilder builder, String value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
