package unnamed;

/** Small formatting steps the generated code shares. */
public final class Formats {
    private Formats() {
    }

    /** A generated hashCode's step for an int field. */
    public static int hashInt(int value, int result, int multiplier) {
        return (result + Integer.hashCode(value)) * multiplier;
    }

    /** A client-area path with the service id appended, such as "/service-renewals/4". */
    public static String format(int id, String path) {
        return path + id;
    }
}
