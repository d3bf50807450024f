// Stand-in for the obfuscated name of Kotlin's Function1 in the Compose code: e is its invoke.
package unnamed;

import kotlin.jvm.functions.Function1;

@SuppressWarnings("rawtypes")
public interface im0 extends Function1 {
    Object e(Object value);

    @Override
    default Object invoke(Object value) {
        return e(value);
    }
}
