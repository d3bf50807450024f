// Stand-in for pieces of Kotlin and Compose under the name the decompiled code gives them: null-safe
// equality, the background modifier (which the views ignore) and Color of an ARGB value.
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class UiUtils {
    private UiUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static Modifier background(Modifier modifier, long color, Shape shape) {
        return modifier;
    }

    public static long colorOf(long argb) {
        return NullChecks.color(argb);
    }
}
