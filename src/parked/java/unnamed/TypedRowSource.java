/*
 * Passes a ut1 descriptor and ArrayIterator array unchanged to yt1.
 */
package unnamed;

public final class TypedRowSource extends yt1 {
    public TypedRowSource(ut1 descriptor, ArrayIterator[] elementWriters) {
        super(descriptor, elementWriters);
    }
}
