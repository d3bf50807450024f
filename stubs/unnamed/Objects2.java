// Compose's updateChangedFlags under the name the decompiled code gives it.
package unnamed;

public final class Objects2 {
    private Objects2() {
    }

    public static int flags(int flags) {
        // Returns flags unchanged; Compose's updateChangedFlags rewrites some bits.
        return flags;
    }
}
