/*
 * Holds one snapshot of the plan picker's screen in final public fields set once by the
 * constructor, so any change means building a new instance.
 */
package unnamed;

import java.util.List;

/** The plan picker's state: the products, whether they load, the last error, and the product being chosen. */
public class ServerState {
    public final List products;
    public final boolean isLoading;
    public final String errorMessage;
    public final String selectedId;

    public ServerState(List products, boolean isLoading, String errorMessage, String selectedId) {
        this.products = products;
        this.isLoading = isLoading;
        this.errorMessage = errorMessage;
        this.selectedId = selectedId;
    }
}
