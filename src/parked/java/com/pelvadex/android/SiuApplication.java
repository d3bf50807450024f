package com.pelvadex.android;

import android.app.Application;

import unnamed.AppPreferences;
import unnamed.ApplicationComponent;
import unnamed.BackgroundTaskCoroutine;
import unnamed.CleanupState;
import unnamed.ComponentProvider;
import unnamed.ConfigLoader;
import unnamed.CoroutineContexts;
import unnamed.CoroutineLauncher;
import unnamed.CoroutineScope2;
import unnamed.CoroutineScopes;
import unnamed.DebugFlags;
import unnamed.FlowReader;
import unnamed.IoDispatcher;
import unnamed.LazyHolder;
import unnamed.MultiTypeHolder;
import unnamed.NullChecks;
import unnamed.RepositoryBundle;
import unnamed.StartupTask;

public final class SiuApplication extends Application implements ComponentProvider  {

    public ConfigLoader cleanupHolder;
    public ConfigLoader tunnelHolder;
    public ConfigLoader appStateHolder;
    public ConfigLoader preferencesHolder;

    public boolean initialized = false;
    public final LazyHolder lazyComponent;

    public final CoroutineScope2 appScope = CoroutineScopes.scopeFor(
            CoroutineContexts.combine(FlowReader.create(), IoDispatcher.io)
    );

    public SiuApplication() {
        LazyHolder lazy = new LazyHolder(new MultiTypeHolder(this
                , (byte) 2));
        this.lazyComponent = lazy;
    }

    /**
     * The initialized flag makes the holders assigned only once. super.onCreate still runs on
     * every call.
     */
    public final void initDependencies() {
        if (!initialized) {
            initialized = true;
            ApplicationComponent core = (ApplicationComponent) lazyComponent.get();
            appStateHolder = ConfigLoader.of(core.appState);
            preferencesHolder = ConfigLoader.of(core.preferences);
            cleanupHolder = ConfigLoader.of(core.cleanup);
            tunnelHolder = ConfigLoader.of(core.tunnel);
        }
        super.onCreate();
    }

    @Override
    public final void onCreate() {
        initDependencies();

        String processName = Application.getProcessName();
        // Only the main process runs the startup work.
        if (NullChecks.equalsSafe(processName, getPackageName())) {
            registerActivityLifecycleCallbacks(DebugFlags.callbacks);
            CoroutineLauncher.launch(appScope, null,
                    new StartupTask(this, null, (byte) 13), 3);

            ConfigLoader preferences = this.preferencesHolder;
            if (preferences == null) {
                NullChecks.throwUninitialized("preferences");
                // Ends this path with a NullPointerException even if the call above returns.
                throw null;
            }
            // While preferences are not set up, only the background task is launched and cleanup
            // is skipped.
            if (!((AppPreferences) preferences.get()).isSetUp()) {
                CoroutineLauncher.launch(appScope, null, new BackgroundTaskCoroutine(this, null, (byte) 3), 3);
                return;
            }
            ConfigLoader cleanup = this.cleanupHolder;
            if (cleanup == null) {
                NullChecks.throwUninitialized("cleanup");
                throw null;
            }
            RepositoryBundle bundle = (RepositoryBundle) cleanup.get();
            // Cleanup runs only when preferences are set up and no current state exists.
            if (bundle.preferences.isSetUp() && ((CleanupState) bundle.stateSource.state.getValue()).current == null) {
                bundle.cleanUp();
            }
        }
    }

    @Override
    public final Object getInjectedComponent() {
        // Returns the same lazily built component that initDependencies uses.
        return lazyComponent.get();
    }
}
