/*
 * Provides a value from a lazily evaluated Function0 and ignores the scope passed to getValue.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class LazyStateProvider
implements ValueProvider {
    public final LazyValue lazyValue;

    public LazyStateProvider(Function0 invokable) {
        this.lazyValue = HolderBase.lazy(invokable);
    }

    @Override
    public final Object getValue(LocalScope scope) {
        return this.lazyValue.getValue();
    }
}
