// Stand-in for Kotlin's Function4 under the name the decompiled code gives it: a lazy list's item
// content takes its scope, index, composer and changed flags.
package unnamed;

public interface FourArgFunction {
    Object invoke(Object scope, Object index, Object composer, Object changed);
}
