/*
 * Base for immutable lists. Membership, iteration and sublists are built on `indexOf`,
 * `listIterator(int)` and SubList. Changing operations return new lists from subclasses, and bulk
 * addition goes through a ListBuilder.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ImmutableList extends AbstractImmutableCollection {

    public ImmutableList() {
        super(0);
    }

    @Override
    public final boolean contains(Object element) { return this.indexOf(element) != (int)-1; }

    @Override
    public final boolean containsAll(Collection elements) {
        Iterable iterable = (Iterable)elements;
        // An empty collection is contained in any list, including an empty one.
        if (iterable instanceof Collection && ((Collection<Object>)iterable).isEmpty()) return true;
        Iterator iterator = iterable.iterator();
        // Stops at the first element that is absent and returns false. Otherwise it returns true
        // once every element has been checked.
        do {
            if (!iterator.hasNext()) { return true; }
        } while (this.contains(iterator.next()));
        return false;
    }

    @Override
    public final Iterator iterator() { return this.listIterator(0); }

    @Override
    public final ListIterator listIterator() { return this.listIterator(0); }

    /**
     * The range checks and the view behaviour are those of SubList, which receives this list and
     * both bounds.
     */
    @Override
    public final List subList(int fromIndex, int toIndex) { return new SubList(this, fromIndex, toIndex); }

    public abstract ImmutableList setAt(int index, Object element);
    public abstract ImmutableList add(Object element);
    public abstract ImmutableList removeAt(int index);
    public abstract ImmutableList insertAt(int index, Object element);
    public abstract ListBuilder builder();
    public abstract ImmutableList filterNot(Predicate predicate);

    /**
     * Copies this list into a builder, appends every element in order, and returns the built list.
     */
    public ImmutableList plusAll(Collection elements) {
        ListBuilder builder = this.builder();
        builder.addAll(elements);
        return builder.build();
    }

}
