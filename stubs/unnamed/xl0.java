// Stand-in for the obfuscated name of Kotlin's Function0 in the Compose code, which no reachable
// registry serves under this name.
package unnamed;

import kotlin.jvm.functions.Function0;

@SuppressWarnings("rawtypes")
public interface xl0 extends Function0 {
}
