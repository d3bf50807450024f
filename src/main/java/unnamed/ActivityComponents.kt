/*
 * An AppComponent per activity resolves a RetainedComponentViewModel from the activity's
 * view-model store on its first get(). That model is built from the application's
 * ApplicationComponent, and get() wraps its module and view-model scope in an ActivityEntryPoint.
 * InjectOnContextListener casts the activity's component to that entry point and sets
 * MainActivity's fields once. ActivityComponent builds view models: a class found in the entry
 * point's map is built by id through GenerationCounter, and any other class goes to the delegate
 * factory. The retained model lives in the view-model store, so the scope it holds carries over
 * when the activity is recreated.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.pelvadex.android.MainActivity
import dagger.internal.DoubleCheck

// The activity's side of the app's hand-written dependency wiring (what Hilt would generate for
// MainActivity): its component, the retained component that outlives recreation, the entry point
// its fields are injected from, and the view-model factory over the retained view-model scope.

/** The activity's component manager: built once per activity, its entry point on first use. */
class AppComponent(@JvmField val activity: BaseActivity) {
    /**
     * entryPoint does not go through this instance; it calls the companion's createProvider
     * directly.
     */
    @JvmField val retainedManager = RetainedComponentManager(activity, activity)
    @JvmField var extras: OwnerHolder? = null
    /**
     * Built on the first get() and then reused. Kotlin's default lazy is synchronized, so
     * concurrent first calls build it once. A recreated activity builds a new entry point, but the
     * retained model it reads is the one already in the store.
     */
    private val entryPoint by lazy {
        val retained = RetainedComponentManager.createProvider(activity, activity).get(RetainedComponentViewModel::class) as RetainedComponentViewModel
        ActivityEntryPoint(retained.module, retained.viewModels)
    }

    fun get(): Any = entryPoint
}

class RetainedComponentManager(@JvmField val storeOwner: BaseActivity, @JvmField val context: Context) {
    companion object {
        /** The activity's view-model provider that builds the retained component from the application's. */
        @JvmStatic
        fun createProvider(storeOwner: BaseActivity, context: Context) = ViewModelProvider(storeOwner, ComponentFactory {
            // Runs only when the store holds no RetainedComponentViewModel yet. The application
            // context must implement ComponentProvider with an ApplicationComponent, or the casts
            // throw.
            RetainedComponentViewModel((context.applicationContext as ComponentProvider).getInjectedComponent() as ApplicationComponent)
        })
    }
}

/** Kept across recreation: the activity's view-model scope and the holder of its creation extras. */
class RetainedComponentViewModel(application: ApplicationComponent) : androidx.lifecycle.ViewModel() {
    @JvmField val ownerHolder = OwnerHolder()
    @JvmField val module = application.module
    /**
     * The scope is taken once, when the retained model is first built, so every recreation of the
     * activity sees the same ViewModelComponent.
     */
    @JvmField val viewModels = application.viewModelScope()
}

class OwnerHolder {
    @JvmField var owner: MutableViewModelExtras? = null
    @JvmField val extendsComponentActivity = true
}

/** The activity's entry point: the view models it can build (class to SwitchProvider id) and its field injection. */
class ActivityEntryPoint(@JvmField val first: ServiceModule, @JvmField val second: ViewModelComponent) : EntryPoint {
    /**
     * Returns a new map on each call. The number is passed unchanged through
     * GenerationCounter.create to ViewModelComponent.get, so changing it changes which view model
     * that class receives.
     */
    fun scope(): Map<Class<*>, Int> = mapOf(
        ServiceFacade::class.java to 0, ResetPasswordViewModel::class.java to 1, UserCenterViewModel::class.java to 2, HomeViewModel::class.java to 3,
        AuthViewModel::class.java to 4, SearchViewModel::class.java to 5, PlansViewModel::class.java to 6,
    )

    /**
     * vpnController is handed over as a dagger Lazy and is not built until first used. The other
     * fields are taken from their providers now. Those providers are DoubleCheck singletons, so
     * all activities get the same instances. A cast throws if a singleton has another type.
     */
    fun inject(activity: MainActivity) {
        activity.vpnController = DoubleCheck.lazy<Any>(first.vpnController)
        activity.repositoryBundle = first.repositoryBundle.get() as RepositoryBundle
        activity.preferences = first.preferences.get() as AppPreferences
        activity.gson = first.jsonConverter.get() as Gson
        activity.remoteConfig = first.remoteConfig.get() as RemoteConfigManager
        activity.tagImageLoader = first.tagImageLoader.get() as TagImageLoader
    }
}

interface EntryPoint

/** Builds a view model of the activity's scope by its SwitchProvider id. */
class GenerationCounter(module: ServiceModule, private val scope: ViewModelComponent) {
    /**
     * Each call goes to ViewModelComponent.get, which builds anew; keeping one instance per class
     * is left to the activity's view-model store.
     */
    fun create(id: Int): Any = scope.get(id)
}

/** The activity's view-model factory: the app's view models from its scope, any other from the default factory. */
class ActivityComponent(private val keys: Map<Class<*>, Int>, private val delegate: ComponentFactory, private val builder: GenerationCounter) :
    ComponentFactory {
    /**
     * HomeViewModel maps to 3 and is built by builder.create(3). An unmapped class, such as one
     * from a library, goes to delegate. builder.create never returns null, so the delegate is
     * reached only for classes missing from keys.
     */
    override fun create(modelClass: Class<*>): Any = keys[modelClass]?.let(builder::create) ?: delegate.create(modelClass)
}

/** Injects the activity's fields once its context is available. */
class InjectOnContextListener(private val activity: MainActivity) : ContextHelper.Listener {
    /**
     * The listener can be told several times that a context is available; this flag keeps
     * injection to the first call.
     */
    private var injected = false

    override fun onContextAvailable(context: Context) {
        if (!injected) {
            injected = true
            (activity.getInjectedComponent() as ActivityEntryPoint).inject(activity)
        }
    }
}

/** Hilt's entry-point lookup and precondition, by hand. */
object NullChecks {
    /** Compose's background modifier, which the views ignore. */
    @JvmStatic
    fun background(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier

    /** Compose's Color of an ARGB value, packed. */
    @JvmStatic
    fun color(argb: Long): Long = argb shl 32

    @JvmStatic
    fun entryPointOf(type: Class<*>, owner: Any): Any = type.cast((owner as ComponentProvider).getInjectedComponent())
}

object Checks {
    /**
     * Returns Nothing, so a call can stand where any value is expected, and the compiler treats
     * code after it as unreachable.
     */
    @JvmStatic
    fun illegalState(message: String): Nothing = throw IllegalStateException(message)
}
