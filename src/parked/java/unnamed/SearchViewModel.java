package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class SearchViewModel extends ViewModel {
    public final ErrorReporter contactCache;
    public final AppPreferences analytics;
    public final ConnectionRequest resources;
    public final ProductCache preferences;
    public final ProbeRunner navigator;
    public final ProxyConfig repository;
    public Job session;
    public final ConfigStateFlow searchState;
    public final SearchStateHolder searchStateHolder;
    public final AtomicLong requestCounter;

    /**
     * An empty query returns the given list object itself. Otherwise this returns a new list, in
     * the original order, of nodes whose name, country or tag contains the query, or whose country
     * is among the countries findCountries returns for the query.
     */
    public final List filterItems(String str, List list) {
        if (str.length() == 0) {
            return list;
        }
        ErrorReporter errorReporter = this.contactCache;
        errorReporter.getClass();
        Set<String> favoriteCountries = errorReporter.index.findCountries(str);
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            Node node = (Node) obj;
            if (!StringMatchers.contains(node.getName(), str, true) && !StringMatchers.contains(node.getCountry(), str, true)) {
                String country = node.getCountry();
                Locale ROOT = Locale.ROOT;
                ROOT.getClass();
                // Uppercases with Locale.ROOT so the set lookup does not change with the device
                // language.
                String upperCase = country.toUpperCase(ROOT);
                upperCase.getClass();
                if (!favoriteCountries.contains(upperCase) && !StringMatchers.contains(node.getTag(), str, true)) {
                    continue;
                }
            }
            arrayList.add(obj);
        }
        return arrayList;
    }

    public final void updateSearchQuery(String str) {
        ConfigStateFlow configStateFlow = this.searchState;
        // Each call filters the current list a afresh with the new query and stores the query text
        // in the new state.
        configStateFlow.updateState(null, LatencyUiState.copy((LatencyUiState) configStateFlow.getValue(), null, filterItems(str, ((LatencyUiState) configStateFlow.getValue()).a), null, null, null, null, null, null, str, false, false, null, null, 7933));
    }

    public SearchViewModel(ProxyConfig proxyConfig, ProductCache productCache, AppPreferences appPreferences, ProbeRunner probeRunner, ConnectionRequest connectionRequest, ErrorReporter errorReporter) {
        // Fails at construction if any dependency is null.
        proxyConfig.getClass();
        productCache.getClass();
        appPreferences.getClass();
        probeRunner.getClass();
        connectionRequest.getClass();
        errorReporter.getClass();
        this.repository = proxyConfig;
        this.preferences = productCache;
        this.analytics = appPreferences;
        this.navigator = probeRunner;
        this.resources = connectionRequest;
        this.contactCache = errorReporter;
        EmptyList emptyList = EmptyList.instance;
        ConfigDefaults configDefaults = ConfigDefaults.instance;
        // Starts with empty lists, an empty query and "tcp".
        this.searchState = SharedConstants.stateFlowOf(new LatencyUiState(emptyList, emptyList, configDefaults, configDefaults, null, emptyList, null, null, "", false, false, "tcp", configDefaults));
        this.searchStateHolder = new SearchStateHolder(this.searchState);
        this.requestCounter = new AtomicLong();
        // Both load tasks start in the view model's scope as soon as it is built.
        BuildersKt.launch(UiDefaults.scope(this), new SearchLoadTask(this, null, (byte) 0));
        BuildersKt.launch(UiDefaults.scope(this), new SearchLoadTask(this, null, (byte) 1));
    }
}
