// Stand-in for AndroidX's ViewModelProvider (androidx.lifecycle), which no reachable registry
// serves: a view model per class in the owner's store, built by the factory on first use.
package unnamed;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class ViewModelProvider {
    private final BaseActivity owner;
    private final ComponentFactory factory;

    public ViewModelProvider(BaseActivity owner, ComponentFactory factory) {
        this.owner = owner;
        this.factory = factory;
    }

    public Object get(KClass<?> modelClass) {
        Class<?> type = JvmClassMappingKt.getJavaClass(modelClass);
        // Stored under the plain class name, not AndroidX's prefixed default key.
        return owner.store.computeIfAbsent(type.getName(), name -> factory.create(type));
    }
}
