package unnamed;

import android.content.Context;

import com.pelvadex.android.vpn.TemplateSetStore;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Each instance serves one (type, id) slot. get() builds a new object on every call and never
 * caches it; dependencies come from the module's own providers.
 */
public final class SwitchProvider
implements Provider {
    public final byte id;
    public final ServiceModule module;
    public final byte type;

    /**
     * index is narrowed to a byte, so only 0-127 keep their value. For example, 128 becomes -128
     * and ends in the AssertionError.
     */
    public SwitchProvider(ServiceModule serviceModule, int index, byte typeFlag) {
        this.type = typeFlag;
        this.module = serviceModule;
        this.id = (byte)index;
    }

    @Override
    public final Object get() {
        ServiceModule module;
        byte currentType = this.type;
        int providerIndex = this.id;
        module = this.module;
        // Type 0 selects the first group (ids 0-23); every other type falls through to the second
        // group (ids 0-6) below.
        switch (currentType) {
            case 0: {
                switch (providerIndex) {
                    case 0: {
                        Context context = module.contextHolder.context;
                        // RemoteConfigManager needs AppPreferences, so resolving it also resolves
                        // the preferences provider.
                        AppPreferences appPreferences3 = (AppPreferences)module.preferences.get();
                        return new RemoteConfigManager(context, appPreferences3);
                    }
                    case 1: {
                        return new AppPreferences(module.contextHolder.context);
                    }
                    // Dependencies are pulled through module providers rather than built inline,
                    // so the order of get() calls here fixes the construction order.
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
                        AppPreferences appPreferences4 = (AppPreferences)module.preferences.get();
                        // ConfigLoader receives the httpClient provider itself, not a resolved
                        // HttpClient; resolving it is left to the loader.
                        ConfigLoader configLoader = ConfigLoader.of(module.httpClient);
                        PublicIpChecker publicIpChecker = (PublicIpChecker)module.publicIpChecker.get();
                        return new VpnController(context, singBoxConfigBuilder, vpnConnectionManager, appPreferences4, configLoader, publicIpChecker);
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
                        TemplateSetStore templateSetStore = new TemplateSetStore(module.contextHolder.context);
                        return templateSetStore;
                    }
                    case 9: {
                        Context context = module.contextHolder.context;
                        return new VpnConnectionManager(context);
                    }
                    case 10: {
                        RemoteConfigManager remoteConfigManager = (RemoteConfigManager)module.remoteConfig.get();
                        // getClass() throws NullPointerException here if the provider returned
                        // null, before the manager is captured by the interceptor below.
                        remoteConfigManager.getClass();
                        // The wrapped manager is captured now; the interceptor keeps this instance
                        // for the client's lifetime.
                        NoMatchingWorkOutcome noMatchingWorkOutcome = new NoMatchingWorkOutcome(remoteConfigManager, (byte)17);
                        ClientBuilder clientBuilder = new ClientBuilder();
                        TimeUnit timeUnit = TimeUnit.SECONDS;
                        timeUnit.getClass();
                        // Connect, read and write timeouts are all 30, in the seconds unit fetched
                        // above.
                        clientBuilder.connectTimeout = Durations.timeout(30L);
                        timeUnit.getClass();
                        clientBuilder.readTimeout = Durations.timeout(30L);
                        clientBuilder.writeTimeout = Durations.timeout(30L);
                        HeaderValidationInterceptor headerValidationInterceptor = new HeaderValidationInterceptor();
                        // Header validation is added first, ahead of the user-agent interceptor;
                        // swapping these lines changes their order in the chain.
                        clientBuilder.interceptors.add(headerValidationInterceptor);
                        clientBuilder.interceptors.add(new UserAgentInterceptor(noMatchingWorkOutcome));
                        return new HttpClient(clientBuilder);
                    }
                    case 11: {
                        Context context = module.contextHolder.context;
                        RemoteConfigManager remoteConfigManager = (RemoteConfigManager)module.remoteConfig.get();
                        ConfigLoader configLoader = ConfigLoader.of(module.httpClient);
                        return new PublicIpChecker(context, remoteConfigManager, configLoader);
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
                        ApiServiceFactory apiServiceFactory = (ApiServiceFactory)module.apiServiceFactory.get();
                        // Throws NullPointerException if case 14 returned null for a base URL
                        // without a trailing slash.
                        apiServiceFactory.getClass();
                        // java.lang.reflect.Proxy only works with interfaces. Otherwise an error
                        // is logged and null is returned, so dependents receive null.
                        if (ApiDeclaration.class.isInterface()) {
                            // Generic interfaces (or generic super-interfaces) cannot be proxied.
                            ArrayDeque arrayDeque = new ArrayDeque(1);
                            arrayDeque.add(ApiDeclaration.class);
                            // Breadth-first walk over ApiDeclaration and all its super-interfaces.
                            // The first type with type parameters aborts with
                            // IllegalArgumentException.
                            while (!arrayDeque.isEmpty()) {
                                Class clazz = (Class)arrayDeque.removeFirst();
                                int length = clazz.getTypeParameters().length;
                                if (length == 0) {
                                    Collections.addAll(arrayDeque, clazz.getInterfaces());
                                    continue;
                                }
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("Type parameters are unsupported on ");
                                stringBuilder.append(clazz.getName());
                                // The "which is an interface of" suffix is added only when the
                                // offending type is a super-interface, not ApiDeclaration itself.
                                if (clazz != ApiDeclaration.class) {
                                    stringBuilder.append(" which is an interface of ");
                                    stringBuilder.append(ApiDeclaration.class.getName());
                                }
                                throw new IllegalArgumentException(stringBuilder.toString());
                            }
                            // Every call on the proxy is routed to ApiInvocationHandler, which
                            // holds the ApiServiceFactory.
                            Object proxy = Proxy.newProxyInstance(ApiDeclaration.class.getClassLoader(), new Class[]{ApiDeclaration.class}, new ApiInvocationHandler(apiServiceFactory));
                            proxy.getClass();
                            return (ApiDeclaration)proxy;
                        }
                        Logger.error("API declarations must be interfaces.");
                        return null;
                    }
                    case 14: {
                        HttpClient httpClient = (HttpClient)module.httpClient.get();
                        RemoteConfigManager remoteConfigManager = (RemoteConfigManager)module.remoteConfig.get();
                        httpClient.getClass();
                        remoteConfigManager.getClass();
                        // The base URL is read once, when the factory is built. Later remote
                        // config changes do not reach this factory.
                        String baseUrl = remoteConfigManager.getConfig().getBaseUrl();
                        baseUrl.getClass();
                        ArrayList converterFactories = new ArrayList();
                        ArrayList callAdapterFactories = new ArrayList();
                        UrlBuilder urlBuilder = new UrlBuilder((byte)0);
                        urlBuilder.parse(null, baseUrl);
                        ParsedUrl parsedUrl = urlBuilder.build();
                        // For a path of "/api/" the segments are ["api", ""] and the check below
                        // passes; "/api" gives ["api"] and is rejected.
                        ArrayList pathSegments = parsedUrl.pathSegments;
                        // The base URL must end with a slash, i.e. an empty last path segment.
                        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                            // Returns null instead of throwing, so the apiServiceFactory provider
                            // can yield null.
                            Logger.valueError(parsedUrl, "baseUrl must end in /: ");
                            return null;
                        }
                        Gson gson = new Gson();
                        converterFactories.add(new JsonConverterFactory(gson));
                        CallbackExecutor callbackExecutor = PlatformDefaults.callbackExecutor;
                        PlatformSupport platform = PlatformDefaults.platform;
                        // Caller-supplied call adapters (none here) are placed before the platform
                        // defaults.
                        ArrayList allCallAdapterFactories = new ArrayList(callAdapterFactories);
                        List defaultCallAdapterFactories = platform.defaultCallAdapterFactories(callbackExecutor);
                        allCallAdapterFactories.addAll(defaultCallAdapterFactories);
                        List defaultConverterFactories = platform.defaultConverterFactories();
                        int size = defaultConverterFactories.size();
                        // Capacity is exact: one built-in converter, then the custom ones, then
                        // the platform defaults.
                        ArrayList allConverterFactories = new ArrayList(converterFactories.size() + 1 + size);
                        // BuiltInConverters is placed first, ahead of the Gson converter, which in
                        // turn sits ahead of the platform defaults.
                        allConverterFactories.add(new BuiltInConverters((byte)0));
                        allConverterFactories.addAll(converterFactories);
                        allConverterFactories.addAll(defaultConverterFactories);
                        // Both lists are wrapped unmodifiable, so the order fixed above cannot be
                        // changed through them.
                        List converters = Collections.unmodifiableList(allConverterFactories);
                        List callAdapters = Collections.unmodifiableList(allCallAdapterFactories);
                        defaultCallAdapterFactories.size();
                        return new ApiServiceFactory(httpClient, parsedUrl, converters, callAdapters);
                    }
                    case 15: {
                        return new JsonConverter();
                    }
                    case 16: {
                        Context context = module.contextHolder.context;
                        HttpClient httpClient = (HttpClient)module.httpClient.get();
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
                        HttpClient httpClient = (HttpClient)module.httpClient.get();
                        RemoteConfigManager remoteConfigManager = (RemoteConfigManager)module.remoteConfig.get();
                        TemplateSetStore templateSetStore = (TemplateSetStore)module.templateSetStore.get();
                        return new TemplateRepository2(httpClient, remoteConfigManager, templateSetStore);
                    }
                    case 20: {
                        VpnController vpnController = (VpnController)module.vpnController.get();
                        ProbeRunner probeRunner = (ProbeRunner)module.probeRunner.get();
                        ConnectionRequest connectionRequest = (ConnectionRequest)module.connectionRequest.get();
                        AppPreferences appPreferences = (AppPreferences)module.preferences.get();
                        return new ProxyNode(vpnController, probeRunner, connectionRequest, appPreferences);
                    }
                    case 21: {
                        VpnController vpnController = (VpnController)module.vpnController.get();
                        UnderlyingNetworkTracker underlyingNetworkTracker = (UnderlyingNetworkTracker)module.underlyingNetwork.get();
                        return new ProbeRunner(vpnController, underlyingNetworkTracker);
                    }
                    case 22: {
                        ApiDeclaration apiDeclaration = (ApiDeclaration)module.apiDeclaration.get();
                        AppPreferences appPreferences = (AppPreferences)module.preferences.get();
                        RemoteConfigManager remoteConfigManager = (RemoteConfigManager)module.remoteConfig.get();
                        PublicIpChecker publicIpChecker = (PublicIpChecker)module.publicIpChecker.get();
                        return new ConnectionRequest(apiDeclaration, appPreferences, remoteConfigManager, publicIpChecker);
                    }
                    case 23: {
                        return new ErrorReporter(module.contextHolder.context);
                    }
                }
                // Unknown id for type 0. The type is not rechecked, so an out-of-range id never
                // reaches the second group.
                throw new AssertionError(providerIndex);
            }
        }
        // Reached for every type other than 0.
        switch (providerIndex) {
            default: {
                throw new AssertionError(providerIndex);
            }
            case 6: {
                ProductCache productCache = (ProductCache)module.productCache.get();
                AuthRepository authRepository = (AuthRepository)module.authRepository.get();
                return new ServerSelector2(productCache, authRepository);
            }
            case 5: {
                ProxyConfig proxyConfig = (ProxyConfig)module.proxyConfig.get();
                ProductCache productCache = (ProductCache)module.productCache.get();
                AppPreferences appPreferences = (AppPreferences)module.preferences.get();
                ProbeRunner probeRunner = (ProbeRunner)module.probeRunner.get();
                ConnectionRequest connectionRequest = (ConnectionRequest)module.connectionRequest.get();
                ErrorReporter errorReporter = (ErrorReporter)module.errorReporter.get();
                return new SearchViewModel(proxyConfig, productCache, appPreferences, probeRunner, connectionRequest, errorReporter);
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
                TemplateRepository2 templateRepository2 = (TemplateRepository2)module.templateRepository.get();
                RemoteConfigManager remoteConfigManager = (RemoteConfigManager)module.remoteConfig.get();
                ProxyNode proxyNode = (ProxyNode)module.proxyNode.get();
                return new Clipboard(repositoryBundle, authRepository, productCache, proxyConfig, appPreferences, vpnController, templateRepository2, remoteConfigManager, proxyNode);
            }
            case 2: {
                AuthRepository authRepository = (AuthRepository)module.authRepository.get();
                ProductCache productCache = (ProductCache)module.productCache.get();
                AppPreferences appPreferences = (AppPreferences)module.preferences.get();
                return new SessionController(authRepository, productCache, appPreferences);
            }
            case 1: {
                AuthRepository authRepository = (AuthRepository)module.authRepository.get();
                return new PolicyHandler(authRepository);
            }
            case 0: {
                Context context = module.contextHolder.context;
                AppPreferences appPreferences = (AppPreferences)module.preferences.get();
                return new ServiceFacade(context, appPreferences, (VpnController)module.vpnController.get());
            }
        }
    }
}
