/*
 * Mutable int box whose toString adds its hash in base 16, such as @ff for 255.
 */
package unnamed;

public final class IntRef {
    public int element = 0;

    @Override
    public final String toString() {
        int hashCode = hashCode();
        a7.k(16);
        return "IntRef(element = " + this.element + ")@" + Integer.toString(hashCode, 16);
    }
}
