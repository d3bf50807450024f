/*
 * Read-only iterator base over the first size slots of an array. Subclasses supply next, reset
 * swaps in a new array, size and position, and remove always throws.
 */
package unnamed;

import java.util.Iterator;

public abstract class ArrayIterator implements Iterator, l01 {
    public Object[] array = aw2.e.d;
    public int size;
    public int index;

    public final void reset(Object[] array, int size, int index) {
        this.array = array;
        this.size = size;
        this.index = index;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
