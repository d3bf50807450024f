/*
 * Static helpers that the data classes and screens call. They combine hash codes, concatenate
 * strings and forward drawing calls. Only the text forwarder changes anything on the way: it drops
 * modifier and align.
 */
package unnamed;

/** Small formatting steps the generated code shares. */
public final class Formats {
    private Formats() {
    }

    /** A generated hashCode's step for an int field. */
    public static int hashInt(int value, int result, int multiplier) {
        // An int's hash is the int itself, so hashInt(5, 10, 31) gives (10 + 5) * 31 = 465.
        return (result + Integer.hashCode(value)) * multiplier;
    }

    public static String join(String first, String separator, String second) {
        // Plain concatenation; a null argument shows up as the text "null".
        return first + separator + second;
    }

    /** Material 3's Text under the name the rate table calls it by. */
    public static void text(String text, UiModifier modifier, long color, long fontSize, FontWeights fontWeight, long letterSpacing,
            Object align, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, ProxyNodeStyle style,
            fw composer, int changed, int changed1, int defaults) {
        // modifier and align are not forwarded. style is passed on only when it is a ps2, and null
        // is passed otherwise.
        xr2.b(text, null, color, fontSize, fontWeight, letterSpacing, null, lineHeight, overflow, softWrap, maxLines, minLines,
                style instanceof ps2 ? (ps2) style : null, composer, changed, changed1, defaults);
    }

    /** Compose's key-hash update of a node, under the name the usage log calls it by. */
    public static void storeKeyHashAndApply(int keyHash, fw composer, NodeSetter setter, fw composer2, NodeUpdater update) {
    }

    /** A client-area path with the service id appended, such as "/service-renewals/4". */
    public static String format(int id, String path) {
        // No separator is added, so path must end with '/' for the id to form its own segment:
        // ("/service-renewals/", 4) gives "/service-renewals/4".
        return path + id;
    }
}
