/*
 * HolderBase subclass with one mutable field that stores a result.
 */
package unnamed;

public final class ResultHolder
extends HolderBase {
    public Object result;
}
