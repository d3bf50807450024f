/*
 * A ServerState whose static copy builds a new state. Each field comes from the old state when its
 * bit is set in defaults, and from the matching argument otherwise.
 */
package unnamed;

import java.util.List;

/** The plan picker's state under the name its updates copy it by: each set bit in defaults keeps the field. */
public final class ErrorState extends ServerState {
    public ErrorState(List products, boolean isLoading, String errorMessage, String selectedId) {
        super(products, isLoading, errorMessage, selectedId);
    }

    /**
     * Bits: 1 products, 2 isLoading, 4 errorMessage, 8 selectedId. For example, defaults 13 keeps
     * everything but isLoading, so only the given isLoading takes effect.
     */
    public static ErrorState copy(ErrorState state, List products, boolean isLoading, String errorMessage, String selectedId, int defaults) {
        return new ErrorState((defaults & 1) != 0 ? state.products : products, (defaults & 2) != 0 ? state.isLoading : isLoading,
                (defaults & 4) != 0 ? state.errorMessage : errorMessage, (defaults & 8) != 0 ? state.selectedId : selectedId);
    }
}
