// Stand-in for the obfuscated name of Kotlin's Function2 in the Compose code: a composable block
// takes the composer and its changed flags.
package unnamed;

public interface mm0 {
    Object c(Object first, Object second);
}
