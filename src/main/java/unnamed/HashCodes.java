/*
 * Each step adds the field's hash before multiplying, in the order the generated hashCode folds
 * its fields.
 */
package unnamed;

/** The steps of a generated hashCode: fold a field's hash into the running result, then multiply. */
public final class HashCodes {
    private HashCodes() {
    }

    public static int hashString(int result, int multiplier, String value) {
        // value must not be null; a null String throws NullPointerException.
        return (result + value.hashCode()) * multiplier;
    }

    public static int hashBoolean(int result, int multiplier, boolean value) {
        return (result + Boolean.hashCode(value)) * multiplier;
    }
}
