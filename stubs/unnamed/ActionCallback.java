// Stand-in for the readable name of Kotlin's Function1 in the Compose code.
package unnamed;

import kotlin.jvm.functions.Function1;

@SuppressWarnings("rawtypes")
public interface ActionCallback extends Function1 {
}
