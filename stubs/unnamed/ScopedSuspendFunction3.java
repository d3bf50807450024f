// Stand-in for the readable name of Kotlin's Function3 in the Compose code: invoke is nm0's b.
package unnamed;

public interface ScopedSuspendFunction3 extends nm0 {
    Object invoke(Object first, Object second, Object third);

    @Override
    default Object b(Object first, Object second, Object third) {
        return invoke(first, second, third);
    }
}
