/*
 * Callback interface delivering two Result values together in one onResult call.
 */
package unnamed;

public interface PairCallback {
    void onResult(Result first, Result second);
}
