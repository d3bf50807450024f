/*
 * invokeSuspend switches on mode. Each handled case first rethrows a failed Result passed in obj,
 * then does its work synchronously and returns Unit. Mode 0 hands the login's packages, its
 * product list (null when there is no product group) and its dynamic rate cases to
 * ConfigValidator. Mode 1 collects profile, affiliate, billing, catalog and settings values from
 * the repository and publishes them as one HomeUiState. Mode 2 starts a refresh only when none is
 * running. Mode 5 evicts the pooled HTTP connections. Modes 3, 4 and any other value do nothing
 * here and return Unit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.textclassifier.TextClassificationContext;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import okhttp3.OkHttpClient;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.Job;

/**
 * One class runs seven unrelated tasks, chosen by mode. The runtime type of input must match the
 * mode (0 LoginResponse, 1 HomeRepository, 2 HomeViewModel, 3 PurchasableProducts, 4 ClassifierHolder, 5
 * ClientProvider, any other VpnConnectionManager), or the casts in create and invokeSuspend throw
 * ClassCastException. Modes 0 (the account check at login), 1 and 2 (the home's load and refresh)
 * and 5 (the HTTP connections after a route change) are here; the others wait in
 * SuspendTaskRunner.2.java.
 */
public final class SuspendTaskRunner {

    public final byte mode;
    public final Object input;

    public SuspendTaskRunner(Object input, Continuation continuation, byte mode) {
        this.mode = mode;
        this.input = input;
    }

    /**
     * obj is the resumption value. Each case calls ResultKt.throwOnFailure, so a Failure wrapped
     * in obj is rethrown before any work starts.
     */
    public final Object invokeSuspend(Object obj) {
        byte mode_ = mode;
        boolean bool_ = false;
        TextClassifier textClassifier = null;
        switch (mode_) {
            case 0: {
                ResultKt.throwOnFailure(obj);
                LoginResponse login = (LoginResponse) input;
                List nodes = login.getPackages();
                ConfigValidator.validateNodes(nodes);
                PurchasableProducts productGroup = login.getPurchasableProducts();
                // When the login has no product group, validateProducts receives null rather than
                // an empty list.
                ConfigValidator.validateProducts(productGroup != null ? productGroup.getProducts() : null);
                ConfigValidator.validateDynamicRates(login.getDynamicRateCases());
                return Unit.INSTANCE;
            }
            case 1: {
                ResultKt.throwOnFailure(obj);
                String userName = ((HomeRepository) input).prefs.preferences.getString("user_name", null);
                // A missing user name or email becomes an empty string, so the state never holds
                // null for these fields.
                String name = userName == null ? "" : userName;
                String email = ((HomeRepository) input).prefs.getEmail();
                String userEmail = email == null ? "" : email;
                SharedPreferences preferences = ((HomeRepository) input).prefs.preferences;
                // affiliateId stays null when the key is absent. This keeps "no affiliate" apart
                // from a stored id of 0.
                Integer affiliateId = preferences.contains("affiliate_id") ? Integer.valueOf(preferences.getInt("affiliate_id", 0)) : null;
                int visitors = ((HomeRepository) input).prefs.preferences.getInt("affiliate_visitors", 0);
                // Negative stored counts are clamped to zero; a stored -3 becomes 0. The ticket
                // and invoice counts below get the same treatment.
                int visitorCount = visitors < 0 ? 0 : visitors;
                double commission = ((HomeRepository) input).prefs.getDouble("affiliate_commission");
                int tickets = ((HomeRepository) input).prefs.preferences.getInt("active_tickets_count", 0);
                int ticketCount = tickets < 0 ? 0 : tickets;
                int invoices = ((HomeRepository) input).prefs.preferences.getInt("pending_invoices_count", 0);
                int invoiceCount = invoices < 0 ? 0 : invoices;
                double balance = ((HomeRepository) input).prefs.getDouble("user_balance");
                String currency = ((HomeRepository) input).prefs.preferences.getString("user_currency", "USD");
                // A missing currency falls back to USD.
                String currencyUnit = currency == null ? "USD" : currency;
                List packages = ((HomeRepository) input).catalog.data.packages;
                List products = ((HomeRepository) input).catalog.data.products;
                Map names = ((HomeRepository) input).catalog.data.dynamicRateCaseNames;
                Map rates = ((HomeRepository) input).catalog.data.caseRates;
                String timezone = ((HomeRepository) input).catalog.data.serverTimezone;
                HomeRepository repository = (HomeRepository) input;
                // buildSummary combines the catalog packages with the stored timezone. Its
                // selected package, node, node latency and latency method go into the new state.
                TemplateSummary summary = repository.buildSummary(packages, repository.prefs.getTimezone());
                String region = ((HomeRepository) input).prefs.preferences.getString("selected_region", "china");
                String selectedRegion = region == null ? "china" : region;
                String latency = ((HomeRepository) input).prefs.preferences.getString("latency_test_method", "tcp");
                // Settings that are not stored get these defaults: region "china", latency test
                // "tcp", ad blocking "off", privacy protection false, local nodes true and proxy
                // mode "smart".
                String latencyMethod = latency == null ? "tcp" : latency;
                String adBlock = ((HomeRepository) input).prefs.preferences.getString("ad_block_mode", "off");
                String adBlockMode = adBlock == null ? "off" : adBlock;
                boolean privacyProtection = ((HomeRepository) input).prefs.preferences.getBoolean("privacy_protection_enabled", false);
                boolean localNodesEnabled = ((HomeRepository) input).prefs.preferences.getBoolean("local_nodes_enabled", true);
                String proxy = ((HomeRepository) input).prefs.preferences.getString("proxy_mode", "smart");
                ProxyMode proxyMode = ErrorFormatter.parseProxyMode(proxy != null ? proxy : "smart");
                ConfigStateFlow homeState = ((HomeRepository) input).homeState;
                // The next state is copied from homeState's current value with every value read
                // above, and it is published in a single updateState call. The trailing literal
                // arguments are passed to copy exactly as written.
                homeState.updateState(null,
                    HomeUiState.copy((HomeUiState) homeState.getValue(), name, userEmail, affiliateId,
                        visitorCount, commission, ticketCount, invoiceCount, balance,
                        currencyUnit, packages, products, names, rates, timezone,
                        summary.selectedPackage, summary.selectedNode, summary.selectedNodeLatency,
                        summary.latencyResultMethod, selectedRegion, latencyMethod, adBlockMode,
                        privacyProtection, localNodesEnabled, proxyMode,
                        0, false, false, null, null, 520093696));
                return Unit.INSTANCE;
            }
            case 2: {
                ResultKt.throwOnFailure(obj);
                HomeRepository repository = ((HomeViewModel) input).repository;
                Job existing = repository.refreshJob;
                // A refresh is launched only when there is no previous job or the previous one has
                // finished. A request made while a refresh is active is dropped, and the new job
                // is stored in refreshJob for the next check.
                if (existing == null || !existing.isActive()) {
                    repository.refreshJob = CoroutineLauncher.launch(repository.scope, new RefreshAction(repository, (byte)2), new TemplateDownloader(repository, null, (byte)0));
                }
                return Unit.INSTANCE;
            }
            case 5: {
                ResultKt.throwOnFailure(obj);
                try {
                    OkHttpClient client = (OkHttpClient) ((ClientProvider) input).invoke();
                    // evictAll closes the client's idle pooled connections, so later requests open
                    // new connections over the current route.
                    client.connectionPool().evictAll();
                } catch (CancellationException e) {
                    throw e;
                } catch (Exception e) {
                    Log.e("VpnClient", "Unable to clear HTTP connections after VPN route change", e);
                }
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
