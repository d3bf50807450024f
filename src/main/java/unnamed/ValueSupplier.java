/*
 * Declares one method, getValue, which hands back an untyped Object.
 */
package unnamed;

public interface ValueSupplier {
    Object getValue();
}
