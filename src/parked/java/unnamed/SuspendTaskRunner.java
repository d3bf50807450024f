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

/**
 * One class runs seven unrelated tasks, chosen by mode. The runtime type of input must match the
 * mode (0 AccountInfo, 1 TemplateRepository, 2 Clipboard, 3 ProductGroup, 4 ClassifierHolder, 5
 * ClientProvider, any other VpnConnectionManager), or the casts in create and invokeSuspend throw
 * ClassCastException.
 */
public final class SuspendTaskRunner extends SuspendLambdaBase2 implements SuspendFunction2 {

    public final byte mode;
    public final Object input;

    public SuspendTaskRunner(Object input_, Continuation continuation, byte mode_) {
        super(2, continuation);
        mode = mode_;
        input = input_;
    }

    /**
     * Each call makes a fresh instance through create before running the body. Modes 4 and 6 hand
     * back the body's result (the classifier or the boolean); the other modes drop it and return
     * Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte mode_ = mode;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (mode_) {
            case 0:
                ((SuspendTaskRunner) create(continuation, coroutineScope)).invokeSuspend(unit);
                return unit;
            case 1:
                ((SuspendTaskRunner) create(continuation, coroutineScope)).invokeSuspend(unit);
                return unit;
            case 2:
                ((SuspendTaskRunner) create(continuation, coroutineScope)).invokeSuspend(unit);
                return unit;
            case 3:
                ((SuspendTaskRunner) create(continuation, coroutineScope)).invokeSuspend(unit);
                return unit;
            case 4:
                return ((SuspendTaskRunner) create(continuation, coroutineScope)).invokeSuspend(unit);
            case 5:
                ((SuspendTaskRunner) create(continuation, coroutineScope)).invokeSuspend(unit);
                return unit;
            default:
                return ((SuspendTaskRunner) create(continuation, coroutineScope)).invokeSuspend(unit);
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        byte mode_ = mode;
        Object input_ = input;
        switch (mode_) {
            case 0:
                return new SuspendTaskRunner((AccountInfo) input_, continuation, (byte)0);
            case 1:
                return new SuspendTaskRunner((TemplateRepository) input_, continuation, (byte)1);
            case 2:
                return new SuspendTaskRunner((Clipboard) input_, continuation, (byte)2);
            case 3:
                return new SuspendTaskRunner((ProductGroup) input_, continuation, (byte)3);
            case 4:
                return new SuspendTaskRunner((ClassifierHolder) input_, continuation, (byte)4);
            case 5:
                return new SuspendTaskRunner((ClientProvider) input_, continuation, (byte)5);
            default:
                return new SuspendTaskRunner((VpnConnectionManager) input_, continuation, (byte)6);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        byte mode_ = mode;
        boolean bool_ = false;
        TextClassifier textClassifier = null;
        switch (mode_) {
            case 0: {
                // Every branch first rethrows a failed resume value, because none of these bodies
                // suspends and none can handle one.
                ResultUtils.throwOnFailure(obj);
                ConfigValidator config_ = ConfigValidator.INSTANCE;
                AccountInfo input_ = (AccountInfo) input;
                List nodes = input_.getNodes();
                config_.getClass();
                ConfigValidator.validateNodes(nodes);
                ProductGroup productGroup = input_.getProductGroup();
                // A missing product group still reaches validateProducts, passed as null rather
                // than skipped.
                ConfigValidator.validateProducts(productGroup != null ? productGroup.getProducts() : null);
                ConfigValidator.validateDynamicRates(input_.getDynamicRates());
                return Unit.INSTANCE;
            }
            case 1: {
                ResultUtils.throwOnFailure(obj);
                // Every string is read with a default and null is replaced, so the home state gets
                // no null strings. Only affiliateId can stay null.
                String userName = ((TemplateRepository) input).prefs.preferences.getString("user_name", null);
                String name = userName == null ? "" : userName;
                String email = ((TemplateRepository) input).prefs.getEmail();
                String userEmail = email == null ? "" : email;
                SharedPreferences preferences = ((TemplateRepository) input).prefs.preferences;
                // contains() keeps "no affiliate" (null) apart from a stored id of 0.
                Integer affiliateId = preferences.contains("affiliate_id") ? Integer.valueOf(preferences.getInt("affiliate_id", 0)) : null;
                int visitors = ((TemplateRepository) input).prefs.preferences.getInt("affiliate_visitors", 0);
                // Negative stored counts are clamped, e.g. -3 becomes 0. The same applies to
                // tickets and invoices below.
                int visitorCount = visitors < 0 ? 0 : visitors;
                double commission = ((TemplateRepository) input).prefs.getDouble("affiliate_commission");
                int tickets = ((TemplateRepository) input).prefs.preferences.getInt("active_tickets_count", 0);
                int ticketCount = tickets < 0 ? 0 : tickets;
                int invoices = ((TemplateRepository) input).prefs.preferences.getInt("pending_invoices_count", 0);
                int invoiceCount = invoices < 0 ? 0 : invoices;
                double balance = ((TemplateRepository) input).prefs.getDouble("user_balance");
                String currency = ((TemplateRepository) input).prefs.preferences.getString("user_currency", "USD");
                String currencyUnit = currency == null ? "USD" : currency;
                List packages = ((TemplateRepository) input).catalog.data.packages;
                List products = ((TemplateRepository) input).catalog.data.products;
                Map names = ((TemplateRepository) input).catalog.data.dynamicRateCaseNames;
                Map rates = ((TemplateRepository) input).catalog.data.caseRates;
                String timezone = ((TemplateRepository) input).catalog.data.serverTimezone;
                TemplateRepository this_ = (TemplateRepository) input;
                // The summary uses the timezone from prefs, while the catalog's server timezone is
                // passed on separately.
                TemplateSummary summary = this_.buildSummary(packages, this_.prefs.getTimezone());
                String region = ((TemplateRepository) input).prefs.preferences.getString("selected_region", "china");
                String selectedRegion = region == null ? "china" : region;
                String latency = ((TemplateRepository) input).prefs.preferences.getString("latency_test_method", "tcp");
                String latencyMethod = latency == null ? "tcp" : latency;
                String adBlock = ((TemplateRepository) input).prefs.preferences.getString("ad_block_mode", "off");
                String adBlockMode = adBlock == null ? "off" : adBlock;
                boolean privacyProtection = ((TemplateRepository) input).prefs.preferences.getBoolean("privacy_protection_enabled", false);
                boolean localNodesEnabled = ((TemplateRepository) input).prefs.preferences.getBoolean("local_nodes_enabled", true);
                String proxy = ((TemplateRepository) input).prefs.preferences.getString("proxy_mode", "smart");
                ProxyMode proxyMode = ErrorFormatter.parseProxyMode(proxy != null ? proxy : "smart");
                ConfigStateFlow home_ = ((TemplateRepository) input).homeState;
                home_.updateState(null,
                    HomeUiState.copy((HomeUiState) home_.getValue(), name, userEmail, affiliateId,
                        visitorCount, commission, ticketCount, invoiceCount, balance,
                        currencyUnit, packages, products, names, rates, timezone,
                        summary.selectedPackage, summary.selectedNode, summary.selectedNodeLatency,
                        summary.latencyResultMethod, selectedRegion, latencyMethod, adBlockMode,
                        privacyProtection, localNodesEnabled, proxyMode,
                        0, false, false, null, null, 520093696));
                return Unit.INSTANCE;
            }
            case 2: {
                ResultUtils.throwOnFailure(obj);
                TemplateRepository this_ = ((Clipboard) input).repository;
                SuspendJob existing = this_.refreshJob;
                // A refresh starts only when none exists or the last one has finished, so repeated
                // calls never run two refreshes at once.
                if (existing == null || !existing.isActive()) {
                    this_.refreshJob = CoroutineLauncher.launch(this_.scope, new RefreshAction(this_, (byte)2), new TemplateDownloader(this_, null, (byte)0));
                }
                return Unit.INSTANCE;
            }
            case 3: {
                ResultUtils.throwOnFailure(obj);
                ConfigValidator config_ = ConfigValidator.INSTANCE;
                List products = ((ProductGroup) input).getProducts();
                config_.getClass();
                ConfigValidator.validateProducts(products);
                return Unit.INSTANCE;
            }
            case 4: {
                ResultUtils.throwOnFailure(obj);
                ClassifierHolder holder = (ClassifierHolder) input;
                Context context = holder.context;
                ClassifierKind kind = holder.kind;
                TextClassificationManager classificationManager = context.getSystemService(TextClassificationManager.class);
                int ordinal = kind.ordinal();
                String widgetType;
                // Ordinal 0 maps to "edittext" and 1 to "textview". Any other kind returns null
                // without creating a session.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        Logger.noWhenBranchMatched();
                        return null;
                    }
                    widgetType = "textview";
                } else {
                    widgetType = "edittext";
                }
                TextClassificationContext classificationContext_ = new TextClassificationContext.Builder(context.getPackageName(), widgetType).build();
                textClassifier = classificationManager.createTextClassificationSession(classificationContext_);
                // The session is kept on the holder and also returned to the caller.
                holder.classifier = textClassifier;
                return textClassifier;
            }
            case 5: {
                ResultUtils.throwOnFailure(obj);
                try {
                    HttpClient client = (HttpClient) ((ClientProvider) input).invoke();
                    client.connections.clearConnections();
                } catch (CancellationException e) {
                    throw e;
                } catch (Exception e) {
                    Log.e("VpnClient", "Unable to clear HTTP connections after VPN route change", e);
                }
                return Unit.INSTANCE;
            }
            default: {
                ResultUtils.throwOnFailure(obj);
                VpnConnectionManager manager = (VpnConnectionManager) input;
                // True only when no binder is held while the bound flag is still set.
                bool_ = manager.binder == null && manager.bound.get();
                return bool_;
            }
        }
    }
}
