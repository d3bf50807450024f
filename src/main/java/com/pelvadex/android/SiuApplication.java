/*
 * Builds the app-level component on first use and, in the main process only, launches startup work
 * on an IO coroutine scope. initDependencies must run first in onCreate because it fills the lazy
 * holders that onCreate reads later. Each holder resolves its value only when get is called. The
 * pending-cleanup flag in preferences decides whether cleanup runs or the background task is
 * launched.
 */
package com.pelvadex.android;

import android.app.Application;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import unnamed.AppPreferences;
import unnamed.ApplicationComponent;
import unnamed.BackgroundTaskCoroutine;
import unnamed.CleanupState;
import unnamed.ComponentProvider;
import unnamed.DebugFlags;
import unnamed.MultiTypeHolder;
import unnamed.RemoteConfigManager;
import unnamed.RepositoryBundle;
import unnamed.StartupTask;

public final class SiuApplication extends Application implements ComponentProvider  {

    public Lazy cleanupHolder;
    public Lazy tunnelHolder;
    public Lazy<RemoteConfigManager> appConfigManager;
    public Lazy preferencesHolder;

    public boolean initialized = false;
    public final Lazy lazyComponent;

    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the scope or its sibling
     * tasks; all work runs on the IO dispatcher.
     */
    public final CoroutineScope appScope = CoroutineScopeKt.CoroutineScope(
            SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO())
    );

    public SiuApplication() {
        // DoubleCheck.lazy memoizes, so the component is built once, on the first get.
        this.lazyComponent = DoubleCheck.lazy(new MultiTypeHolder(this, (byte) 2));
    }

    public final void initDependencies() {
        // The flag makes the holder setup run once, though super.onCreate still runs on every
        // call.
        if (!initialized) {
            initialized = true;
            ApplicationComponent core = (ApplicationComponent) lazyComponent.get();
            appConfigManager = (Lazy) DoubleCheck.lazy(core.appState);
            preferencesHolder = DoubleCheck.lazy(core.preferences);
            cleanupHolder = DoubleCheck.lazy(core.cleanup);
            tunnelHolder = DoubleCheck.lazy(core.tunnel);
        }
        super.onCreate();
    }

    @Override
    public final void onCreate() {
        initDependencies();

        String processName = Application.getProcessName();
        // Only the main process runs the startup work.
        if (Intrinsics.areEqual(processName, getPackageName())) {
            registerActivityLifecycleCallbacks(DebugFlags.callbacks);
            BuildersKt.launch(appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new StartupTask(this, null, (byte) 13));

            Lazy preferences = this.preferencesHolder;
            // preferencesHolder is null only if initDependencies has not run; the Kotlin helper
            // then throws.
            if (preferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("preferences");
                throw null;
            }
            // With no account cleanup pending, only the background task is launched and cleanup
            // is skipped.
            if (!((AppPreferences) preferences.get()).isCleanupPending()) {
                BuildersKt.launch(appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BackgroundTaskCoroutine(this, null, (byte) 3));
                return;
            }
            // Reached only when cleanup is pending; in that case the background task is not
            // launched here.
            Lazy cleanup = this.cleanupHolder;
            if (cleanup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cleanup");
                throw null;
            }
            RepositoryBundle bundle = (RepositoryBundle) cleanup.get();
            // Cleanup runs only when it is pending and no cleanup is running yet.
            if (bundle.getPreferences().isCleanupPending() && ((CleanupState) bundle.stateSource.getValue()).current == null) {
                bundle.cleanUp();
            }
        }
    }

    @Override
    public final Object getInjectedComponent() {
        return lazyComponent.get();
    }
}
