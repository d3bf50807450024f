// The obfuscated holder of Kotlin's Unit in the Compose code.
package unnamed;

import kotlin.Unit;

public final class qy2 {
    public static final Unit a = Unit.INSTANCE;

    private qy2() {
    }
}
