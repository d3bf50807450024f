/*
 * Records a start index, a size and a source, checking startIndex >= 0 and size > 0 through
 * Requirements.fail. Example: (0, 1) passes, while (3, 0) fails the size check.
 */
package unnamed;

public final class RangeSpec {
    public final int startIndex;

    public final int size;

    public final RangeContent source;

    public RangeSpec(int startIndex, int size, RangeContent source) {
        this.startIndex = startIndex;
        this.size = size;
        this.source = source;
        if (startIndex < 0) {
            Requirements.fail("startIndex should be >= 0");
        }
        boolean sizeValid = size > 0;
        if (!sizeValid) {
            Requirements.fail("size should be > 0");
        }
    }
}
