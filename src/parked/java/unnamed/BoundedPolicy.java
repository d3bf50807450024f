/*
 * Passes its continuation and context straight to e00 and adds nothing.
 */
package unnamed;

public final class BoundedPolicy extends e00 {
    public BoundedPolicy(d00 continuation, p10 context) {
        super(continuation, context);
    }
}
