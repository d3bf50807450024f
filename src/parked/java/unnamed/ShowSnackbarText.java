/*
 * A SnackbarContent carrying one message string; equality, hash and text form depend only on that
 * message.
 */
package unnamed;

public final class ShowSnackbarText extends SnackbarContent {
    public final String message;

    public ShowSnackbarText(String message) {
        super();

        // Throws NullPointerException on a null message, so the later hashCode and toString never
        // see null.
        message.getClass();
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof ShowSnackbarText)) {
            return false;
        }

        ShowSnackbarText that = (ShowSnackbarText) other;
        // Only the message is compared, so two instances with the same text are interchangeable.
        if (!EqualityUtils.areEqual(this.message, that.message)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "ShowSnackbarText(message=" + this.message + ")";
    }
}
