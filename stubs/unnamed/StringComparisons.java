// Kotlin's equals(ignoreCase) under another name the decompiled code gives it.
package unnamed;

public final class StringComparisons {
    private StringComparisons() {
    }

    public static boolean equalsText(String first, String second, boolean ignoreCase) {
        return CaseInsensitive.matches(first, second, ignoreCase);
    }
}
