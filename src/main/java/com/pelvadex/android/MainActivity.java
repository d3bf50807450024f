/*
 * Hosts the Compose UI and tracks VPN start requests that arrive by intent. onCreate first builds
 * the lazily created component and its retained holder through initCore. It then either reads the
 * launch intent or restores request ids from saved state, styles the window and installs the
 * Compose view. A request id passes through handleVpnStartIntent into vpnStartState, whose
 * sessionId keeps the last accepted id and whose primary flow holds the pending one.
 * onSaveInstanceState writes both values so a recreated activity can restore them.
 */
package com.pelvadex.android;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

import com.google.gson.Gson;
import dagger.Lazy;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ActivityComponent;
import unnamed.ActivityEntryPoint;
import unnamed.AppComponent;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.Checks;
import unnamed.ComponentFactory;
import unnamed.ComponentProvider;
import unnamed.ComposableLambda;
import unnamed.ComposeView;
import unnamed.ConfigStateFlow;
import unnamed.ContentSetup;
import unnamed.ContextHelper;
import unnamed.DisplayCutoutWindowConfig;
import unnamed.DisplayMode;
import unnamed.EntryPoint;
import unnamed.GenerationCounter;
import unnamed.InjectOnContextListener;
import unnamed.LayoutDefaults;
import unnamed.MutableViewModelExtras;
import unnamed.NullChecks;
import unnamed.OwnerHolder;
import unnamed.RemoteConfigManager;
import unnamed.RepositoryBundle;
import unnamed.ResourceFlags;
import unnamed.RetainedComponentManager;
import unnamed.RetainedComponentViewModel;
import unnamed.ScreenSizes;
import unnamed.TagImageLoader;
import unnamed.Timers;
import unnamed.ViewModelExtras;
import unnamed.ViewTreeLifecycleOwner;
import unnamed.ViewTreeViewModelStoreOwner;
import unnamed.VpnCommandHandler;
import unnamed.WindowConfig;

/**
 * Main activity that hosts the Compose UI.
 *
 * - Initializes the component and its retained state
 * - Applies edge-to-edge window styling with display cutout support
 * - Reacts to intents and saved instance state to manage the VPN start request lifecycle
 */
public final class MainActivity extends BaseActivity implements ComponentProvider {

    public static final int DEFAULT_FLAGS = 0;

    public Lazy vpnController;
    public RepositoryBundle repositoryBundle;
    public AppPreferences preferences;
    public Gson gson;
    public RemoteConfigManager remoteConfig;
    public TagImageLoader tagImageLoader;
    public volatile AppComponent component;
    public final Object componentLock = new Object();
    public boolean started = false;
    /**
     * Holds the last accepted request id in sessionId and the pending id in its primary state
     * flow.
     */
    public final VpnCommandHandler vpnStartState;

    public MainActivity() {
        // Inject as soon as a context is available, or right away if it already is.
        InjectOnContextListener listener = new InjectOnContextListener(this);
        // If the helper already has a context, the listener runs at once; it is also added to the
        // listener set so later context notifications reach it.
        ContextHelper helper = this.contextHelper;
        BaseActivity context = (BaseActivity) helper.context;
        if (context != null) {
            listener.onContextAvailable(context);
        }
        ((CopyOnWriteArraySet) helper.listeners).add(listener);
        vpnStartState = new VpnCommandHandler((byte) 2);
    }

    /**
     * Only the REQUEST_VPN_START action is handled; any other action or a null intent leaves state
     * unchanged. An id of zero or below counts as absent and is replaced by the elapsed-realtime
     * clock in nanoseconds, clamped to at least 1.
     */
    public final void handleVpnStartIntent(Intent intent) {
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.pelvadex.android.action.REQUEST_VPN_START")) {
            Long normalized = intent.getLongExtra("com.pelvadex.android.extra.VPN_START_REQUEST_ID", 0L);
            if (normalized <= 0L) {
                normalized = null;
            }
            // Without an explicit id, fall back to a positive timestamp.
            long requestId = normalized != null ? normalized : Math.max(SystemClock.elapsedRealtimeNanos(), 1L);
            if (requestId <= 0L) {
                return;
            }
            // Drops a repeat: with sessionId 42, an intent carrying id 42 publishes nothing.
            if (requestId == vpnStartState.sessionId) {
                return;
            }
            // sessionId is set before publishing, so the same id arriving again is caught by the
            // check above.
            vpnStartState.sessionId = requestId;
            ((ConfigStateFlow) vpnStartState.primary).setState(null, requestId);
        }
    }

    /**
     * Runs the base onCreate, then stores the retained holder from the component's ViewModel in
     * the component. The holder survives recreation, so its owner is set from creation extras only
     * while it is empty. A holder that reports no ComponentActivity base goes to
     * Checks.illegalState instead.
     */
    public final void initCore(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent c = getComponent();
        RetainedComponentManager manager = c.retainedManager;
        OwnerHolder holder = ((RetainedComponentViewModel) RetainedComponentManager.createProvider(manager.storeOwner, manager.context)
                .get(JvmClassMappingKt.getKotlinClass(RetainedComponentViewModel.class))).ownerHolder;
        c.extras = holder;
        // The retained holder receives the creation extras only once.
        if (holder.owner == null) {
            ViewModelExtras creationExtras = c.activity.getCreationExtras();
            if (holder.extendsComponentActivity) {
                holder.owner = (MutableViewModelExtras) creationExtras;
                return;
            }
            Checks.illegalState("setExtras should only be called for an Activity that extends ComponentActivity");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        initCore(savedInstanceState);
        // A null bundle means a fresh start, so the launch intent is handled. On restore, the
        // intent is not read again and the saved ids are used.
        if (savedInstanceState == null) {
            handleVpnStartIntent(getIntent());
        } else {
            long savedPending = savedInstanceState.getLong("pending_tile_vpn_start_request");
            long savedLast = savedInstanceState.getLong("last_tile_vpn_start_request");
            // Negative saved ids become 0. Example: saved last 17 and pending 0 give sessionId 17
            // and pending 0, so a later intent carrying 17 is ignored.
            vpnStartState.sessionId = savedLast < 0L ? 0L : savedLast;
            ConfigStateFlow pendingState = (ConfigStateFlow) vpnStartState.primary;
            Long last = null;
            // Only a positive saved pending id is kept; any other value publishes 0.
            if (savedPending > 0) {
                last = savedPending;
            }
            pendingState.setState(null, last != null ? last : 0);
        }
        ComposableLambda composableLambda = new ComposableLambda(231869456, true, new ContentSetup(this, (byte) 1));
        DisplayMode statusBarStyle = new DisplayMode(0, 0, ResourceFlags.INSTANCE);
        DisplayMode navigationBarStyle = new DisplayMode(ScreenSizes.width, ScreenSizes.height, ResourceFlags.INSTANCE);
        View decor = getWindow().getDecorView();
        boolean dark = (Boolean) ResourceFlags.INSTANCE.resolve(decor.getResources());
        boolean darkNavigationBar = (Boolean) ResourceFlags.INSTANCE.resolve(decor.getResources());
        // Android R and later use the cutout-aware config; older versions use the base
        // WindowConfig.
        WindowConfig config = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? new DisplayCutoutWindowConfig() : new WindowConfig();
        config.applyLayout(statusBarStyle, navigationBarStyle, getWindow(), decor, dark, darkNavigationBar);
        config.configureWindow(getWindow());

        // If the content frame already holds a ComposeView, its content is replaced in place
        // instead of adding a second view.
        View existing = ((ViewGroup) decor.findViewById(android.R.id.content)).getChildAt(0);
        ComposeView composeView = (existing instanceof ComposeView) ? (ComposeView) existing : null;
        if (composeView != null) {
            composeView.setParentCompositionContext(null);
            composeView.setContent(composableLambda);
        } else {
            ComposeView newView = new ComposeView(this);
            newView.setParentCompositionContext(null);
            newView.setContent(composableLambda);
            // A new view needs lifecycle, ViewModel-store and saved-state owners reachable from
            // the decor view. Each tag is set to this activity only when no owner is found, so
            // existing owners are kept.
            if (ViewTreeLifecycleOwner.get(decor) == null) {
                decor.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewTreeViewModelStoreOwner.get(decor) == null) {
                decor.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (Timers.get(decor) == null) {
                decor.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            setContentView(newView, LayoutDefaults.DEFAULT_PARAMS);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        OwnerHolder holder = getComponent().extras;
        // Empties the retained holder so initCore in a later instance finds it empty and sets
        // fresh creation extras.
        if (holder != null) {
            holder.owner = null;
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so later getIntent calls return this intent rather than the launch
        // one.
        setIntent(intent);
        handleVpnStartIntent(intent);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Both ids are written before the base class saves its own state.
        long pending = ((Number) ((ConfigStateFlow) vpnStartState.primary).getValue()).longValue();
        long last = vpnStartState.sessionId;
        bundle.putLong("pending_tile_vpn_start_request", pending);
        bundle.putLong("last_tile_vpn_start_request", last);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final ComponentFactory createFactory() {
        // requireNonNull throws if the generation value is null, before any ActivityComponent is
        // built.
        ComponentFactory hilt = (ComponentFactory) generation.getValue();
        ActivityEntryPoint entry = (ActivityEntryPoint) NullChecks.entryPointOf(EntryPoint.class, this);
        return new ActivityComponent(entry.scope(),
                Objects.requireNonNull(hilt),
                new GenerationCounter(entry.first, entry.second));
    }

    @Override
    public final Object getInjectedComponent() {
        return getComponent().get();
    }

    /**
     * Double-checked locking uses an unlocked read of the volatile field, then a second read under
     * componentLock, so concurrent callers create one AppComponent and all get it.
     */
    public final AppComponent getComponent() {
        AppComponent appComponent = component;
        if (appComponent == null) {
            synchronized (componentLock) {
                appComponent = component;
                if (appComponent == null) {
                    AppComponent fresh = new AppComponent(this);
                    component = fresh;
                    appComponent = fresh;
                }
            }
        }
        return appComponent;
    }
}
