// Kotlin's trim under the name the decompiled code gives it.
package unnamed;

import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(String value) {
        return StringsKt.isBlank(value);
    }

    public static CharSequence trim(String value) {
        return StringsKt.trim(value);
    }
}
