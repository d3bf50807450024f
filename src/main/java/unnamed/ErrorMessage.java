/*
 * Immutable value pairing an integer string resource id with a list of format arguments; equality,
 * hash and text form are all derived from both fields, so two messages with the same id and equal
 * argument lists compare equal.
 */
package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorMessage {
    public final int stringResId;
    public final List args;

    /**
     * Supplies an empty argument list, so messages built this way share equality with any other
     * message of the same id and no arguments.
     */
    public ErrorMessage(int i) {
        this(i, CollectionsKt.emptyList());
    }

    public ErrorMessage(int i, List args) {
        this.stringResId = i;
        this.args = args;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorMessage)) {
            return false;
        }
        ErrorMessage errorMessage = (ErrorMessage) other;
        return this.stringResId == errorMessage.stringResId && Intrinsics.areEqual(this.args, errorMessage.args);
    }

    public final int hashCode() {
        return this.args.hashCode() + (Integer.hashCode(this.stringResId) * 31);
    }

    public final String toString() {
        return "ErrorMessage(stringResId=" + this.stringResId + ", args=" + this.args + ")";
    }
}
