/*
 * Builds the app's shared services and view models on demand, with one provider object per
 * binding. The type byte picks either the service table or the view-model table, and the id picks
 * the entry in it. Each entry asks the ServiceModule's other providers for its dependencies, so
 * resolving one object can resolve a whole chain: the Retrofit entry needs the HTTP client, the
 * client needs RemoteConfigManager, and that needs AppPreferences. A new HTTP client with fixed
 * timeouts and two interceptors is built each time its entry runs. The Retrofit base URL is read
 * from the current remote config at that moment.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.pelvadex.android.vpn.TemplateSetStore;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Provider implementation serves every binding: get dispatches on the stored type and id
 * instead of there being one class per binding.
 */
public final class SwitchProvider
implements Provider<Object> {
    /**
     * Entry number within the chosen table. It is narrowed to a byte in the constructor, so only
     * ids up to 127 keep their value; the tables use 0 to 23.
     */
    public final byte id;
    /**
     * Source of the application context and of the sibling providers that each entry calls get on.
     */
    public final ServiceModule module;
    /**
     * Zero selects the service table; any other value selects the view-model table further down.
     */
    public final byte type;

    public SwitchProvider(ServiceModule serviceModule, int index, byte typeFlag) {
        this.type = typeFlag;
        this.module = serviceModule;
        this.id = (byte)index;
    }

    /**
     * Each call constructs a new object for the selected entry. Dependencies come from the
     * module's providers, and whether those are shared between callers depends on how each of them
     * resolves.
     */
    @Override
    public final Object get() {
        ServiceModule module;
        byte currentType = this.type;
        int providerIndex = this.id;
        module = this.module;
        // Only type 0 has a case here; every other type falls past this switch into the view-model
        // table.
        switch (currentType) {
            case 0: {
                switch (providerIndex) {
                    case 0: {
                        Context context = module.contextHolder.context;
                        AppPreferences appPreferences3 = (AppPreferences)module.preferences.get();
                        return new RemoteConfigManager(context, appPreferences3);
                    }
                    case 1: {
                        return new AppPreferences(module.contextHolder.context);
                    }
                    case 2: {
                        AppPreferences appPreferences = (AppPreferences)module.preferences.get();
                        ConfigStore configStore = (ConfigStore)module.configStore.get();
                        VpnController vpnController = (VpnController)module.vpnController.get();
                        return new RepositoryBundle(appPreferences, configStore, vpnController);
                    }
                    case 3: {
                        return new ConfigStore();
                    }
                    case 4: {
                        Context context = module.contextHolder.context;
                        SingBoxConfigBuilder singBoxConfigBuilder = (SingBoxConfigBuilder)module.singBoxBuilder.get();
                        VpnConnectionManager vpnConnectionManager = (VpnConnectionManager)module.vpnManager.get();
                        // The controller resolves its config builder, connection manager,
                        // preferences and IP checker now, but not the HTTP client.
                        AppPreferences appPreferences4 = (AppPreferences)module.preferences.get();
                        // The controller receives the HTTP client's provider itself, not a resolved
                        // client, which is built on first use.
                        Lazy lazyClient = DoubleCheck.lazy(module.httpClient);
                        PublicIpChecker publicIpChecker = (PublicIpChecker)module.publicIpChecker.get();
                        return new VpnController(context, singBoxConfigBuilder, vpnConnectionManager, appPreferences4, lazyClient, publicIpChecker);
                    }
                    case 5: {
                        Context context = module.contextHolder.context;
                        Ipv6ConnectivityChecker ipv6ConnectivityChecker = (Ipv6ConnectivityChecker)module.ipv6.get();
                        TemplateSetStore templateSetStore = (TemplateSetStore)module.templateSetStore.get();
                        AppPreferences appPreferences5 = (AppPreferences)module.preferences.get();
                        return new SingBoxConfigBuilder(context, ipv6ConnectivityChecker, templateSetStore, appPreferences5);
                    }
                    case 6: {
                        Context context = module.contextHolder.context;
                        UnderlyingNetworkTracker underlyingNetworkTracker = (UnderlyingNetworkTracker)module.underlyingNetwork.get();
                        return new Ipv6ConnectivityChecker(context, underlyingNetworkTracker);
                    }
                    case 7: {
                        return new UnderlyingNetworkTracker(module.contextHolder.context);
                    }
                    case 8: {
                        // The store is built only from the application context and has no other
                        // dependencies.
                        TemplateSetStore templateSetStore = new TemplateSetStore(module.contextHolder.context);
                        return templateSetStore;
                    }
                    case 9: {
                        Context context = module.contextHolder.context;
                        return new VpnConnectionManager(context);
                    }
                    case 10: {
                        RemoteConfigManager remoteConfigManager = (RemoteConfigManager)module.remoteConfig.get();
                        remoteConfigManager.getClass();
                        // getClass on the config manager serves as a null check before the manager
                        // is wrapped; the user-agent interceptor receives that wrapper rather than
                        // the manager itself.
                        NoMatchingWorkOutcome noMatchingWorkOutcome = new NoMatchingWorkOutcome(remoteConfigManager, (byte)17);
                        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                        // The connect, read and write timeouts are each set to 30 seconds.
                        TimeUnit timeUnit = TimeUnit.SECONDS;
                        timeUnit.getClass();
                        clientBuilder.connectTimeout(30L, timeUnit);
                        timeUnit.getClass();
                        clientBuilder.readTimeout(30L, timeUnit);
                        clientBuilder.writeTimeout(30L, timeUnit);
                        // Application interceptors run in the order they were added, so header
                        // validation sees each request before the user-agent interceptor does.
                        HeaderValidationInterceptor headerValidationInterceptor = new HeaderValidationInterceptor();
                        clientBuilder.interceptors().add(headerValidationInterceptor);
                        clientBuilder.interceptors().add(new UserAgentInterceptor(noMatchingWorkOutcome));
                        return clientBuilder.build();
                    }
                    case 11: {
                        Context context = module.contextHolder.context;
                        RemoteConfigManager remoteConfigManager = (RemoteConfigManager)module.remoteConfig.get();
                        // PublicIpChecker also gets the client lazily, so building the checker
                        // does not build the HTTP client.
                        Lazy lazyClient = DoubleCheck.lazy(module.httpClient);
                        return new PublicIpChecker(context, remoteConfigManager, lazyClient);
                    }
                    case 12: {
                        ConfigStore configStore = (ConfigStore)module.configStore.get();
                        ApiDeclaration apiDeclaration = (ApiDeclaration)module.apiDeclaration.get();
                        AppPreferences appPreferences = (AppPreferences)module.preferences.get();
                        RemoteConfigManager remoteConfigManager = (RemoteConfigManager)module.remoteConfig.get();
                        Context context = module.contextHolder.context;
                        return new ProductCache(configStore, apiDeclaration, appPreferences, remoteConfigManager, context);
                    }
                    case 13: {
                        Retrofit apiServiceFactory = (Retrofit)module.apiServiceFactory.get();
                        // Every call on the proxy is routed through the Retrofit instance.
                        return apiServiceFactory.create(ApiDeclaration.class);
                    }
                    case 14: {
                        // Unlike the lazy uses above, this entry resolves the client at once,
                        // which in turn resolves the config manager it depends on.
                        OkHttpClient httpClient = (OkHttpClient)module.httpClient.get();
                        RemoteConfigManager remoteConfigManager = (RemoteConfigManager)module.remoteConfig.get();
                        httpClient.getClass();
                        remoteConfigManager.getClass();
                        // The base URL is read when this entry runs; a Retrofit instance built
                        // earlier keeps the URL it was given.
                        String baseUrl = remoteConfigManager.getCurrentConfig().getBaseUrl();
                        baseUrl.getClass();
                        // HttpUrl.get throws IllegalArgumentException for a string that is not a
                        // valid http or https URL.
                        HttpUrl parsedUrl = HttpUrl.get(baseUrl);
                        List<String> pathSegments = parsedUrl.pathSegments();
                        // The base URL must end with a slash, i.e. an empty last path segment.
                        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                            // For example, a base path of /api gives the segments [api] and is
                            // rejected here, while /api/ gives [api, empty] and passes.
                            throw new IllegalArgumentException("baseUrl must end in /: " + parsedUrl);
                        }
                        // A new Gson is made here rather than taken from entry 15.
                        Gson gson = new Gson();
                        return new Retrofit.Builder().baseUrl(parsedUrl).client(httpClient)
                                .addConverterFactory(GsonConverterFactory.create(gson)).build();
                    }
                    case 15: {
                        return new Gson();
                    }
                    case 16: {
                        Context context = module.contextHolder.context;
                        OkHttpClient httpClient = (OkHttpClient)module.httpClient.get();
                        RemoteConfigManager remoteConfigManager = (RemoteConfigManager)module.remoteConfig.get();
                        return new TagImageLoader(context, httpClient, remoteConfigManager);
                    }
                    case 17: {
                        ApiDeclaration apiDeclaration = (ApiDeclaration)module.apiDeclaration.get();
                        AppPreferences appPreferences = (AppPreferences)module.preferences.get();
                        RemoteConfigManager remoteConfigManager = (RemoteConfigManager)module.remoteConfig.get();
                        Context context = module.contextHolder.context;
                        return new AuthRepository(apiDeclaration, appPreferences, remoteConfigManager, context);
                    }
                    case 18: {
                        ConfigStore configStore = (ConfigStore)module.configStore.get();
                        AppPreferences appPreferences = (AppPreferences)module.preferences.get();
                        return new ProxyConfig(configStore, appPreferences);
                    }
                    case 19: {
                        OkHttpClient httpClient = (OkHttpClient)module.httpClient.get();
                        RemoteConfigManager remoteConfigManager = (RemoteConfigManager)module.remoteConfig.get();
                        TemplateSetStore templateSetStore = (TemplateSetStore)module.templateSetStore.get();
                        return new TemplateRepository(httpClient, remoteConfigManager, templateSetStore);
                    }
                    case 20: {
                        VpnController vpnController = (VpnController)module.vpnController.get();
                        LatencyTester probeRunner = (LatencyTester)module.probeRunner.get();
                        LatencyReportClient latencyReportClient = (LatencyReportClient)module.latencyReportClient.get();
                        AppPreferences appPreferences = (AppPreferences)module.preferences.get();
                        return new LatencyMonitor(vpnController, probeRunner, latencyReportClient, appPreferences);
                    }
                    case 21: {
                        VpnController vpnController = (VpnController)module.vpnController.get();
                        UnderlyingNetworkTracker underlyingNetworkTracker = (UnderlyingNetworkTracker)module.underlyingNetwork.get();
                        return new LatencyTester(vpnController, underlyingNetworkTracker);
                    }
                    case 22: {
                        ApiDeclaration apiDeclaration = (ApiDeclaration)module.apiDeclaration.get();
                        AppPreferences appPreferences = (AppPreferences)module.preferences.get();
                        RemoteConfigManager remoteConfigManager = (RemoteConfigManager)module.remoteConfig.get();
                        PublicIpChecker publicIpChecker = (PublicIpChecker)module.publicIpChecker.get();
                        return new LatencyReportClient(apiDeclaration, appPreferences, remoteConfigManager, publicIpChecker);
                    }
                    case 23: {
                        return new CountryIndexProvider(module.contextHolder.context);
                    }
                }
                // Under type 0, any id outside 0 to 23 ends here, with the id as the error value.
                throw new AssertionError(providerIndex);
            }
        }
        // View-model table for every non-zero type: ids 0 to 6 are handled, and any other id fails
        // in the default branch.
        switch (providerIndex) {
            default: {
                throw new AssertionError(providerIndex);
            }
            case 6: {
                ProductCache productCache = (ProductCache)module.productCache.get();
                AuthRepository authRepository = (AuthRepository)module.authRepository.get();
                return new PlansViewModel(productCache, authRepository);
            }
            case 5: {
                ProxyConfig proxyConfig = (ProxyConfig)module.proxyConfig.get();
                ProductCache productCache = (ProductCache)module.productCache.get();
                AppPreferences appPreferences = (AppPreferences)module.preferences.get();
                LatencyTester probeRunner = (LatencyTester)module.probeRunner.get();
                LatencyReportClient latencyReportClient = (LatencyReportClient)module.latencyReportClient.get();
                CountryIndexProvider countryIndexProvider = (CountryIndexProvider)module.countryIndexProvider.get();
                return new SearchViewModel(proxyConfig, productCache, appPreferences, probeRunner, latencyReportClient, countryIndexProvider);
            }
            case 4: {
                RepositoryBundle repositoryBundle = (RepositoryBundle)module.repositoryBundle.get();
                AuthRepository authRepository = (AuthRepository)module.authRepository.get();
                ProductCache productCache = (ProductCache)module.productCache.get();
                ProxyConfig proxyConfig = (ProxyConfig)module.proxyConfig.get();
                AppPreferences appPreferences = (AppPreferences)module.preferences.get();
                return new AuthViewModel(repositoryBundle, authRepository, productCache, proxyConfig, appPreferences);
            }
            case 3: {
                RepositoryBundle repositoryBundle = (RepositoryBundle)module.repositoryBundle.get();
                AuthRepository authRepository = (AuthRepository)module.authRepository.get();
                ProductCache productCache = (ProductCache)module.productCache.get();
                ProxyConfig proxyConfig = (ProxyConfig)module.proxyConfig.get();
                AppPreferences appPreferences = (AppPreferences)module.preferences.get();
                VpnController vpnController = (VpnController)module.vpnController.get();
                TemplateRepository templateRepository = (TemplateRepository)module.templateRepository.get();
                RemoteConfigManager remoteConfigManager = (RemoteConfigManager)module.remoteConfig.get();
                // The module's proxyNode provider must yield a LatencyMonitor, or this cast fails.
                LatencyMonitor proxyNode = (LatencyMonitor)module.proxyNode.get();
                // HomeViewModel has the widest dependency set in this table, so resolving it can
                // trigger most of the service entries above.
                return new HomeViewModel(repositoryBundle, authRepository, productCache, proxyConfig, appPreferences, vpnController, templateRepository, remoteConfigManager, proxyNode);
            }
            case 2: {
                AuthRepository authRepository = (AuthRepository)module.authRepository.get();
                ProductCache productCache = (ProductCache)module.productCache.get();
                AppPreferences appPreferences = (AppPreferences)module.preferences.get();
                return new UserCenterViewModel(authRepository, productCache, appPreferences);
            }
            case 1: {
                AuthRepository authRepository = (AuthRepository)module.authRepository.get();
                return new ResetPasswordViewModel(authRepository);
            }
            // Entry 0 of this table builds a ServiceFacade from the context, the preferences and
            // the VPN controller.
            case 0: {
                Context context = module.contextHolder.context;
                AppPreferences appPreferences = (AppPreferences)module.preferences.get();
                return new ServiceFacade(context, appPreferences, (VpnController)module.vpnController.get());
            }
        }
    }
}
