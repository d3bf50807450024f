// Stand-in for the readable name of Kotlin's Function2 in the Compose code; a suspend block is one
// that takes its scope and its continuation.
package unnamed;

import kotlin.jvm.functions.Function2;

public interface TwoArgFunction extends Function2<Object, Object, Object> {
}
