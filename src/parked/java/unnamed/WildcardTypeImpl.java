/*
 * Serializable WildcardType with at most one lower bound and exactly one upper bound, each kept as
 * a single field. The accessors return new arrays on each call, and equality goes through a7.r
 * against any WildcardType.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Objects;

public final class WildcardTypeImpl implements WildcardType, Serializable {
    public final Type lowerBound;
    public final Type upperBound;

    public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
        ds.J(lowerBounds.length <= 1);

        ds.J(upperBounds.length == 1);

        // With a lower bound, the upper bound must be Object.class, giving ? super X; otherwise
        // the lower bound stays null and the form is ? or ? extends X.
        if (lowerBounds.length == 1) {
            Objects.requireNonNull(lowerBounds[0]);
            a7.j(lowerBounds[0]);
            ds.J(upperBounds[0] == Object.class);
            this.lowerBound = a7.i(lowerBounds[0]);
            this.upperBound = Object.class;
        } else {
            Objects.requireNonNull(upperBounds[0]);
            a7.j(upperBounds[0]);
            this.lowerBound = null;
            this.upperBound = a7.i(upperBounds[0]);
        }
    }

    @Override
    public final Type[] getLowerBounds() {
        return this.lowerBound != null ? new Type[]{this.lowerBound} : a7.a;
    }

    @Override
    public final Type[] getUpperBounds() {
        return new Type[]{this.upperBound};
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof WildcardType && a7.r(this, (WildcardType)other);
    }

    @Override
    public final int hashCode() {
        int result = 1;
        if (this.lowerBound != null) {
            result = 31 + this.lowerBound.hashCode();
        }

        // + binds tighter than ^, so this is result ^ (31 + upper hash); with no lower bound,
        // result is 1.
        return result ^ 31 + this.upperBound.hashCode();
    }

    @Override
    public final String toString() {
        if (this.lowerBound != null) {
            return "? super " + a7.I(this.lowerBound);
        } else {
            return this.upperBound == Object.class ? "?" : "? extends " + a7.I(this.upperBound);
        }
    }
}
