// Stand-in for the obfuscated name of Kotlin's Function3 in the Compose code: a composable block
// with one argument (a scaffold's content gets its padding) before the composer.
package unnamed;

public interface nm0 {
    Object b(Object first, Object second, Object third);
}
