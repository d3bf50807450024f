package unnamed;

public final class LazyStateProvider
implements ValueProvider {
    public final LazyValue lazyValue;

    public LazyStateProvider(Invokable invokable) {
        this.lazyValue = HolderBase.lazy(invokable);
    }

    /**
     * scope is ignored. Every call reads the same lazy value created in the constructor.
     */
    @Override
    public final Object getValue(LocalScope scope) {
        return this.lazyValue.getValue();
    }
}
