/*
 * Immutable pair of optional one-argument callbacks, compared by identity, with a shared default
 * instance that holds neither callback.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class StyleOverride {
    public static final StyleOverride DEFAULT_OVERRIDE = new StyleOverride(null, null, 63);
    public final Function1 primary;
    public final Function1 secondary;

    public StyleOverride(Function1 actionCallback, Function1 actionCallback2, int i) {
        // Bit 1 of the mask replaces the first callback with null and bit 4 replaces the second.
        // 63 sets both bits, so DEFAULT_OVERRIDE has two null callbacks.
        actionCallback = (i & 1) != 0 ? null : actionCallback;
        actionCallback2 = (i & 4) != 0 ? null : actionCallback2;
        this.primary = actionCallback;
        this.secondary = actionCallback2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StyleOverride)) {
            return false;
        }
        StyleOverride styleOverride = (StyleOverride) obj;
        // Uses reference comparison, so two instances wrapping distinct function objects are
        // unequal even if those objects behave alike.
        return this.primary == styleOverride.primary && this.secondary == styleOverride.secondary;
    }

    @Override
    public final int hashCode() {
        Function1 actionCallback = this.primary;
        // Null callbacks hash as 0. The multipliers 961 and 29791 are 31 squared and 31 cubed, so
        // DEFAULT_OVERRIDE hashes to 0.
        int hashCode = (actionCallback != null ? actionCallback.hashCode() : 0) * 961;
        Function1 actionCallback2 = this.secondary;
        return (hashCode + (actionCallback2 != null ? actionCallback2.hashCode() : 0)) * 29791;
    }
}
