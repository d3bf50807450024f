/*
 * Single-method callback that receives a DeferredFactory as its result.
 */
package unnamed;

public interface ResultCallback {
    void onResult(DeferredFactory factory);
}
