/*
 * Array-backed min-heap of le0 nodes ordered by compareTo, with the smallest at index 0. Each
 * node's e is kept equal to its slot, so removeAt can take a node's position directly. add and
 * removeAt restore order with siftUp and a sift-down loop, and swap is the only place that moves
 * nodes after insertion.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.Arrays;

public abstract class BinaryHeap {
    /**
     * Created lazily with 4 slots; only the first size() entries are live and the rest are null.
     */
    public le0[] items;

    // Offset of the size field, read and written through Unsafe
    public static final long sizeOffset;

    @SuppressWarnings("unused")
    private volatile int _size$volatile;

    static {
        try {
            Field field = BinaryHeap.class.getDeclaredField("_size$volatile");
            sizeOffset = oh.a.objectFieldOffset(field);
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    /**
     * Hands the heap to node.d, grows the array when full, appends at the end and sifts up. For
     * example, a fifth add finds length 4 and copies into 8 slots.
     */
    public final void add(le0 node) {
        node.d((me0) this);
        le0[] tmpItems = this.items;
        int k;
        if (tmpItems == null) {
            k = 4;
            tmpItems = new le0[k];
            this.items = tmpItems;
        } else if (size() >= tmpItems.length) {
            k = size() * 2;
            tmpItems = Arrays.copyOf(tmpItems, k);
            this.items = tmpItems;
        }

        k = size();
        oh.a.putIntVolatile(this, sizeOffset, k + 1);
        tmpItems[k] = node;
        node.e = k;
        this.siftUp(k);
    }

    public final int size() {
        return oh.a.getIntVolatile(this, sizeOffset);
    }

    public final le0 removeAt(int index) {
        le0[] tmpHeap = this.items;
        // getClass serves as a null check here and below, throwing NullPointerException on a
        // missing array or slot.
        tmpHeap.getClass();

        // Shrinking the count first makes size() the index of the last live slot; removing that
        // last slot itself skips straight to the final return.
        oh.a.putIntVolatile(this, sizeOffset, size() - 1);
        if (index < size()) {
            // Moves the last node into the hole and the removed node to the end. Example: with
            // size 5 and index 1, the count becomes 4, slots 1 and 4 swap, and the new slot-1 node
            // is compared with its parent at 0.
            this.swap(index, size());
            int parent = (index - 1) / 2;

            if (index > 0) {
                le0 element = tmpHeap[index];
                element.getClass();

                le0 parentElement = tmpHeap[parent];
                parentElement.getClass();

                if (element.compareTo(parentElement) < 0) {
                    this.swap(index, parent);
                    this.siftUp(parent);

                    var tmp = tmpHeap[size()];
                    tmp.getClass();

                    tmp.d(null);
                    tmp.e = -1;
                    tmpHeap[size()] = null;

                    return tmp;
                }
            }

            int child;
            // Sift down: the children of i are 2i+1 and 2i+2, and the loop stops once the moved
            // node is no larger than its smaller child.
            while ((child = index * 2 + 1) < size()) {
                le0[] currentItems = this.items;
                currentItems.getClass();

                // Pick the right child only when it is strictly smaller than the left one
                if (child + 1 < size()) {
                    var currentWithRightTmp = currentItems[child + 1];
                    currentWithRightTmp.getClass();

                    var currentWithLeftTmp = currentItems[child];
                    currentWithLeftTmp.getClass();

                    if (currentWithRightTmp.compareTo(currentWithLeftTmp) < 0) {
                        child++;
                    }
                }

                var child2 = currentItems[index];
                child2.getClass();

                var parent2 = currentItems[child];
                parent2.getClass();

                if (child2.compareTo(parent2) <= 0) break;
                this.swap(index, child);
                index = child;
            }

            // The removed node now sits just past the live range; it is detached, given index -1
            // and its slot is cleared.
            var tmp = tmpHeap[size()];
            tmp.getClass();

            tmp.d(null);
            tmp.e = -1;
            tmpHeap[size()] = null;

            return tmp;
        }

        var tmp = tmpHeap[size()];
        tmp.getClass();

        tmp.d(null);
        tmp.e = -1;
        tmpHeap[size()] = null;

        return tmp;
    }

    public final void siftUp(int index) {
        le0[] tmpHeap;

        while (index > 0) {
            tmpHeap = this.items;
            tmpHeap.getClass();

            int parent = (index - 1) / 2;
            var current = tmpHeap[parent];
            current.getClass();
            var childTmp = tmpHeap[index];
            childTmp.getClass();

            if (current.compareTo(childTmp) <= 0) break;

            this.swap(index, parent);
            index = parent;
        }
    }

    public final void swap(int firstIndex, int secondIndex) {
        var tmpHeap = this.items;
        tmpHeap.getClass();

        var tmp = tmpHeap[secondIndex];
        tmp.getClass();

        var tmp2 = tmpHeap[firstIndex];
        tmp2.getClass();

        tmpHeap[firstIndex] = tmp;
        tmpHeap[secondIndex] = tmp2;
        tmp.e = firstIndex;
        tmp2.e = secondIndex;
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
