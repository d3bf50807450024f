// Stand-in for Compose's Composer companion under its readable name: EMPTY is what an unwritten
// slot reads.
package unnamed;

public final class Slots {
    public static final EmptyMarker EMPTY = zv.a;

    private Slots() {
    }
}
