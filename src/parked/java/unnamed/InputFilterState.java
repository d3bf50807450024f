/*
 * A mutable holder for a flag, a long timestamp and a snapshot.
 */
package unnamed;

public final class InputFilterState extends p30 {

    public boolean flag;
    public long timestamp;
    public tv1 snapshot;

}
