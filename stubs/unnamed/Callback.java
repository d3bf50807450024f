// Stand-in for the readable name of Kotlin's Function0 in the Compose code.
package unnamed;

import kotlin.jvm.functions.Function0;

@SuppressWarnings("rawtypes")
public interface Callback extends Function0 {
}
