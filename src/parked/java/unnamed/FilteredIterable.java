/*
 * Wraps a source sequence with a predicate and a sendMatching flag. No filtering happens here,
 * since each iterator call returns a fresh FilterIterator that reads these fields.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class FilteredIterable implements sequence {
    public final sequence source;
    public final boolean sendMatching;
    public final Function1 predicate;

    public FilteredIterable(sequence source, boolean sendWhen, Function1 predicate) {
        this.source = source;
        this.sendMatching = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        return new FilterIterator(this);
    }
}
