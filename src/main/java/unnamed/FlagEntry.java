/*
 * Immutable pairing of a country code with its flag drawable's resource id.
 */
package unnamed;

/** A country code and its flag drawable. */
public final class FlagEntry {
    public final String code;
    public final int flagResId;

    public FlagEntry(String code, int flagResId) {
        this.code = code;
        this.flagResId = flagResId;
    }
}
