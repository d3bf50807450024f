// Kotlin's trim under the name the decompiled code gives it.
package unnamed;

import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {
    }

    public static CharSequence trim(String value) {
        return StringsKt.trim(value);
    }
}
