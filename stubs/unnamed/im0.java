// Stand-in for the obfuscated name of Kotlin's Function1 in the Compose code: e is its invoke.
package unnamed;

public interface im0 extends ActionCallback {
    Object e(Object value);

    @Override
    default Object invoke(Object value) {
        return e(value);
    }
}
