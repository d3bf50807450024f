// Stand-in for AndroidX's ComponentActivity (androidx.activity), which no reachable registry serves,
// on the platform Activity: context-available listeners run before onCreate, and a view-model store
// is kept across recreation.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public class BaseActivity extends Activity {
    public final ContextHelper contextHelper = new ContextHelper();
    /** The default view-model factory: a view model's no-argument constructor. */
    public final Lazy<ComponentFactory> generation = LazyKt.lazy(() -> type -> {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + type, e);
        }
    });
    /**
     * Nothing here clears this store when the activity finishes, unlike ComponentActivity, which
     * clears its view models on destroy unless the configuration is changing.
     */
    HashMap<String, Object> store = new HashMap<>();
    /** Where activities started for a result answer. */
    public final ResultRegistry registry = new ResultRegistry(this);

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        Object retained = getLastNonConfigurationInstance();
        if (retained != null) {
            store = (HashMap<String, Object>) retained;
        }
        contextHelper.dispatch(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return store;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // The result Intent is not passed to the registry here, unlike ComponentActivity, which
        // hands it to dispatchResult.
        if (!registry.dispatchResult(requestCode, resultCode)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** What back does instead of finishing the activity, while set (Compose's BackHandler). */
    public Function0 onBack;

    @Override
    public void onBackPressed() {
        if (onBack != null) {
            onBack.invoke();
        } else {
            super.onBackPressed();
        }
    }

    public ViewModelExtras getCreationExtras() {
        return new MutableViewModelExtras();
    }

    public ComponentFactory createFactory() {
        return generation.getValue();
    }

    /** Drops the view model of this class from the store and cancels its scope; the next use builds a new one. */
    public void clearViewModel(Class<?> modelClass) {
        Object model = store.remove(modelClass.getName());
        if (model instanceof androidx.lifecycle.ViewModel) {
            kotlinx.coroutines.CoroutineScopeKt.cancel(androidx.lifecycle.ViewModelKt.getViewModelScope((androidx.lifecycle.ViewModel) model), null);
        }
    }

    /** The view model of this class in the activity's store. */
    public Object viewModel(Class<?> modelClass) {
        return new ViewModelProvider(this, createFactory()).get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(modelClass));
    }
}
