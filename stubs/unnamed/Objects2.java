// Kotlin's trim, and Compose's updateChangedFlags, under the name the decompiled code gives them.
package unnamed;

public final class Objects2 {
    private Objects2() {
    }

    public static String normalize(String value) {
        return StringUtils.trim(value).toString();
    }

    public static int flags(int flags) {
        return flags;
    }
}
