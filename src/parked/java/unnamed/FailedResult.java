/*
 * A ResultState that carries a failure reason. Two instances are equal when their reasons are
 * equal, and the hash is the reason's hash, so the pair stays consistent. toString prints
 * Failed(reason=…).
 */
package unnamed;

public final class FailedResult implements ResultState {

    public final String reason;

    public FailedResult(String str) {
        reason = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FailedResult) {
                FailedResult other = (FailedResult) obj;
                String str = reason;
                String otherStr = other.reason;
                // reason must be non-null, because equals and hashCode both dereference it.
                return str.equals(otherStr);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = reason.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        String str = reason;
        return Formats.concat("Failed(reason=", str, ")");
    }
}
