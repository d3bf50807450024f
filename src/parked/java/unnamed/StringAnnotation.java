/*
 * Wraps one string as an AnnotationMarker, with equality, hash and text form all taken from that
 * string.
 */
package unnamed;

public final class StringAnnotation implements AnnotationMarker {
    public final String value;

    public StringAnnotation(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        // Null or any other type fails the instanceof test and yields false; there is no identity
        // shortcut.
        if (other instanceof StringAnnotation) {
            final String otherValue = ((StringAnnotation) other).value;
            if (this.value.equals(otherValue)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "StringAnnotation(value=" + this.value + ")";
    }
}
