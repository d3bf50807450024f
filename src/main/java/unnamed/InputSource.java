/*
 * Wraps an integer input kind: 1 prints as Touch, 2 as Keyboard and any other value as Error, and
 * equality and hashing use only kind.
 */
package unnamed;

public final class InputSource {
    public final int kind;

    @Override
    public final String toString() {
        return this.kind == 1 ? "Touch" : (this.kind == 2 ? "Keyboard" : "Error");
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof InputSource) {
            int otherKind = ((InputSource)other).kind;
            return this.kind == otherKind;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.kind);
    }

    public InputSource(int kind) {
        this.kind = kind;
    }
}
