/*
 * Immutable pair of two values exposed through av2's a() and c(), with equals and hashCode built
 * over both components.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Pair2 implements av2 {

    public final Object first;
    public final Object second;

    public Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object a() {
        return this.first;
    }

    @Override
    public final Object c() {
        return this.second;
    }

    /**
     * Equal to any av2 whose a() and c() match under Intrinsics.areEqual, not only to a Pair2.
     */
    @Override
    public final boolean equals(Object other) {
        if (other instanceof av2) {
            av2 obj = (av2)other;
            // Intrinsics.areEqual treats two nulls as equal.
            if (Intrinsics.areEqual(this.first, obj.a()) && Intrinsics.areEqual(this.second, obj.c())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        var tmp1 = this.first;
        // Null components hash as 0; for component hashes 2 and 3 the result is 2 * 31 + 3 = 65.
        int hashCode1 = (tmp1 != null ? tmp1.hashCode() : 0) * 31;
        var tmp2 = this.second;
        return hashCode1 + (tmp2 != null ? tmp2.hashCode() : 0);
    }
}
