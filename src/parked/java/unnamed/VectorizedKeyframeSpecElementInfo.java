/*
 * Value pair of a keyframe's vector value and its easing, with equality, hashing and text built
 * from both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class VectorizedKeyframeSpecElementInfo {

    public final Easing easing;
    public final VectorValue vectorValue;

    public VectorizedKeyframeSpecElementInfo(VectorValue value, Easing easing) {
        this.vectorValue = value;
        this.easing = easing;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) { return true; }
        if (!(other instanceof VectorizedKeyframeSpecElementInfo)) { return false; }
        VectorizedKeyframeSpecElementInfo spec = (VectorizedKeyframeSpecElementInfo)other;
        return Intrinsics.areEqual(this.vectorValue, spec.vectorValue) && Intrinsics.areEqual(this.easing, spec.easing);
    }

    /**
     * `Integer.hashCode(0)` is 0, so the result is (easing hash + vector hash × 31) × 31. A null
     * easing or value throws here.
     */
    @Override
    public final int hashCode() { return Integer.hashCode(0) + (this.easing.hashCode() + this.vectorValue.hashCode() * 31) * 31; }

    @Override
    public final String toString() { return "VectorizedKeyframeSpecElementInfo(vectorValue=" + this.vectorValue + ", easing=" + this.easing + ", arcMode=ArcMode(value=0))"; }

}
