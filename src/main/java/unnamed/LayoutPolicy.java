/*
 * Contract for a layout strategy that arranges children, positions them along the main axis,
 * measures space and reports per-child sizes.
 */
package unnamed;

public interface LayoutPolicy {
    public LayoutResult arrange(PlacedChild[] children, LayoutScope scope, int[] childSizes, int mainAxisSize, int crossAxisSize);

    public void positionChildren(int mainAxisSize, LayoutScope scope, int[] childSizes, int[] positions);

    public long measureSpace(int minMain, int minCross, int maxMain, boolean fill);

    public int getChildSize(PlacedChild child);

    public int getChildMainSize(PlacedChild child);
}
