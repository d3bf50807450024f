// Kotlin's empty map under the name the decompiled code gives it.
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class DefaultState {
    public static final Map emptyMap = Collections.emptyMap();

    private DefaultState() {
    }
}
