// Stand-in for Compose's composable lambda type, which no reachable registry serves.
package unnamed;

import kotlin.jvm.functions.Function2;

public interface lu extends Function2 {
}
