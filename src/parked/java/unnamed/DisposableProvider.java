/*
 * A Disposable subtype that declares no members of its own.
 */
package unnamed;

public interface DisposableProvider extends Disposable {
}
