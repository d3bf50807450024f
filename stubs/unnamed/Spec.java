// Stand-in for Compose's column measure policy with a vertical arrangement and a horizontal
// alignment: the node becomes a vertical LinearLayout. There is no measure engine.
package unnamed;

public final class Spec extends xs implements LayoutPolicy {
    public Spec(zg arrangement, hk alignment) {
    }

    @Override
    public LayoutResult arrange(PlacedChild[] children, LayoutScope scope, int[] childSizes, int mainAxisSize, int crossAxisSize) {
        // Every measuring method throws here; Compose's column policy measures and places the
        // children.
        throw new UnsupportedOperationException("no measure engine");
    }

    @Override
    public void positionChildren(int mainAxisSize, LayoutScope scope, int[] childSizes, int[] positions) {
        throw new UnsupportedOperationException("no measure engine");
    }

    @Override
    public long measureSpace(int minMain, int minCross, int maxMain, boolean fill) {
        throw new UnsupportedOperationException("no measure engine");
    }

    @Override
    public int getChildSize(PlacedChild child) {
        throw new UnsupportedOperationException("no measure engine");
    }

    @Override
    public int getChildMainSize(PlacedChild child) {
        throw new UnsupportedOperationException("no measure engine");
    }
}
