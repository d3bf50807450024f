/*
 * Function reference built on un that stores its arity in a byte and returns it from a(). Two
 * FunctionReference objects are equal when g, h, e and f() all match; any other k01 is compared
 * against the object cached in d. toString uses the same cache, falling back to text saying Kotlin
 * reflection is not available.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Proxies a function through un; a() reports the arity passed at construction, stored in the byte
 * field j.
 */
public class FunctionReference extends un implements wm0, k01, um0 {
    public final byte j;

    public FunctionReference(int arity, Class owner, String name, String signature, int flags) {
        // tn.d is passed as the receiver when none is given.
        this(arity, tn.d, owner, name, signature, flags);
    }

    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        // Only bit 0 of flags is used, as the boolean passed to un; the other bits are dropped.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        // The cast keeps only the low 8 bits, so arities outside -128..127 read back changed from
        // a().
        this.j = (byte) arity;
    }

    @Override
    public final int a() {
        return this.j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FunctionReference) {
            FunctionReference other = (FunctionReference) obj;
            // hashCode mixes g, h and f() but not e, so equal instances still hash alike.
            return this.g.equals(other.g) && this.h.equals(other.h) && Intrinsics.areEqual(this.e, other.e) && f().equals(other.f());
        } else if (obj instanceof k01) {
            // The comparison rests on the other object's equals, applied to d, which is set to
            // this on first use.
            k01 reflected = this.d;
            if (reflected == null) {
                d();
                reflected = this;
                this.d = this;
            }
            return obj.equals(reflected);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        f();
        // f() is called twice, and only the second result goes into the hash.
        return this.h.hashCode() + jm1.c(f().hashCode() * 31, 31, this.g);
    }

    @Override
    public final String toString() {
        // d is filled on first use with this itself; only a different d supplies the text.
        k01 reflected = this.d;
        if (reflected == null) {
            d();
            reflected = this;
            this.d = reflected;
        }
        if (reflected != this) {
            return reflected.toString();
        }
        String str = this.g;
        // The "<init>" name marks a constructor and gets its own wording.
        return "<init>".equals(str) ? "constructor (Kotlin reflection is not available)" : Formats.l("function ", str, " (Kotlin reflection is not available)");
    }
}
