/*
 * invalidate casts the node to InvalidateNode and calls markDirty, so any other implementation
 * throws ClassCastException.
 */
package unnamed;

public interface Invalidatable {
  static void invalidate(Invalidatable node) {
    ((InvalidateNode) node).markDirty(8, false, true);
  }
}
