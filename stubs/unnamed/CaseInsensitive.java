// Kotlin's equals(ignoreCase) under the name the decompiled code gives it.
package unnamed;

import kotlin.text.StringsKt;

public final class CaseInsensitive {
    private CaseInsensitive() {
    }

    public static boolean matches(String first, String second, boolean ignoreCase) {
        return StringsKt.equals(first, second, ignoreCase);
    }
}
