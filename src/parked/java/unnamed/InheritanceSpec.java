/*
 * Value type whose single field is always InheritMode.Inherit, so any two instances are equal and
 * get the same hash, which HashCodes.combine builds from fixed true flags and the mode's hash.
 */
package unnamed;

public final class InheritanceSpec {
    public final InheritMode mode = InheritMode.Inherit;

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof InheritanceSpec) {
            InheritanceSpec other = (InheritanceSpec)object;
            if (this.mode == other.mode) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hash = HashCodes.combine(Boolean.hashCode(true) * 31, 31, true);
        int hash2 = HashCodes.combine((this.mode.hashCode() + hash) * 31, 31, true);
        return Boolean.hashCode(true) + hash2;
    }
}
