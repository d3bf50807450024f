/*
 * Holds the node list for a search screen as a LatencyUiState inside a StateFlow and narrows that
 * list as the query changes. The constructor seeds an empty state with the "tcp" latency method
 * and starts two SearchLoadTask coroutines in the view model scope, which cancels them when the
 * view model is cleared. updateSearchQuery reruns filterItems over the full node list and writes
 * the result, together with the query, back into the state while keeping the other fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SearchViewModel extends ViewModel {
    public final CountryIndexProvider contactCache;
    public final AppPreferences analytics;
    public final LatencyReportClient resources;
    public final ProductCache preferences;
    public final LatencyTester latencyTester;
    public final ProxyConfig repository;
    public Job session;
    /**
     * The mutable state for the screen; searchStateHolder is a read-only view of it for observers.
     */
    public final MutableStateFlow<LatencyUiState> searchState;
    public final StateFlow<LatencyUiState> searchStateHolder;
    public final AtomicLong requestCounter;

    /**
     * Returns the input list itself when the query is empty. Otherwise it returns a new list, in
     * input order, of nodes whose name, country or tag contains the query ignoring case, or whose
     * country, upper-cased in Locale.ROOT, is in the set that findCountries returns for the query.
     * For example, query "de" keeps a node with country "DE" through the contains test alone.
     */
    public final List filterItems(String str, List list) {
        if (str.length() == 0) {
            return list;
        }
        CountryIndexProvider countryIndexProvider = this.contactCache;
        countryIndexProvider.getClass();
        Set<String> favoriteCountries = countryIndexProvider.index.findCountries(str);
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            Node node = (Node) obj;
            if (!StringsKt.contains(node.getName(), str, true) && !StringsKt.contains(node.getCountry(), str, true)) {
                String country = node.getCountry();
                Locale ROOT = Locale.ROOT;
                // Locale.ROOT keeps the upper-casing independent of the device locale, so the set
                // lookup behaves the same on every device.
                ROOT.getClass();
                String upperCase = country.toUpperCase(ROOT);
                upperCase.getClass();
                if (!favoriteCountries.contains(upperCase) && !StringsKt.contains(node.getTag(), str, true)) {
                    continue;
                }
            }
            arrayList.add(obj);
        }
        return arrayList;
    }

    public final void updateSearchQuery(String str) {
        MutableStateFlow<LatencyUiState> configStateFlow = this.searchState;
        LatencyUiState current = configStateFlow.getValue();
        // Filters from getNodes, the full list, rather than from the previous result, so deleting
        // characters from the query widens the result again.
        configStateFlow.setValue(current.copy(current.getNodes(), filterItems(str, current.getNodes()), current.getNodeLatencies(), str, current.isRefreshing(), current.getLatencyMethod()));
    }

    public SearchViewModel(ProxyConfig proxyConfig, ProductCache productCache, AppPreferences appPreferences, LatencyTester latencyTester, LatencyReportClient latencyReportClient, CountryIndexProvider countryIndexProvider) {
        // Each getClass call throws a NullPointerException for a null dependency before any field
        // is set.
        proxyConfig.getClass();
        productCache.getClass();
        appPreferences.getClass();
        latencyTester.getClass();
        latencyReportClient.getClass();
        countryIndexProvider.getClass();
        this.repository = proxyConfig;
        this.preferences = productCache;
        this.analytics = appPreferences;
        this.latencyTester = latencyTester;
        this.resources = latencyReportClient;
        this.contactCache = countryIndexProvider;
        List emptyList = CollectionsKt.emptyList();
        java.util.Map configDefaults = MapsKt.emptyMap();
        this.searchState = StateFlowKt.MutableStateFlow(new LatencyUiState(emptyList, emptyList, configDefaults, "", false, "tcp"));
        this.searchStateHolder = FlowKt.asStateFlow(this.searchState);
        this.requestCounter = new AtomicLong();
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SearchLoadTask(this, null, (byte) 0));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SearchLoadTask(this, null, (byte) 1));
    }
}
