/*
 * Pairs a mutable source state with the standard default values, which are fixed at construction.
 */
package unnamed;

public final class StateHolder {
    public SourceState source;
    public final DefaultValues defaults;

    public StateHolder(SourceState source) {
        DefaultValues standard = DefaultValueSets.STANDARD;
        this.source = source;
        this.defaults = standard;
    }
}
