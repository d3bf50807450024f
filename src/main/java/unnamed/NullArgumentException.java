/*
 * NullPointerException subtype with a caller-given message, so NullPointerException handlers also
 * catch it.
 */
package unnamed;

public final class NullArgumentException extends NullPointerException {
    public NullArgumentException(String message) {
        super(message);
    }
}
