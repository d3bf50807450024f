// Stand-in for the Kotlin standard library's collection error helper: fail throws
// NoSuchElementException with the message.
package unnamed;

import java.util.NoSuchElementException;

public final class Errors {
    private Errors() {
    }

    public static void fail(String message) {
        throw new NoSuchElementException(message);
    }
}
