/*
 * Adds a single mutable long field to hl0.
 */
package unnamed;

public final class LongValueHolder extends hl0 {
    public long value;
}
