/*
 * Builds the scrollable account screen body as a three-argument lambda that receives the layout
 * scope, the composer and the change bits. When the composer says the body must run, it emits one
 * column node and fills it with spaced rows read from the current HomeUiState: account card,
 * services block, region, local nodes, mode, privacy, option, loading, link, client area and
 * banner trigger. Callbacks for the rows are remembered in the composer and rebuilt only when a
 * checked input changes instance or the slot is still empty. After the column closes, a dialog is
 * shown while the banner cell is true, followed by the logout row with the stored email.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Holds every input the body needs as final fields, so each run reads the view model, state
 * holder, context and cells this instance was constructed with.
 */
public final class AccountScreenContent implements Function3 {
    public final HomeViewModel viewModel;
    public final StateHolder2 stateLazy;
    public final Context context;
    public final Toaster toaster;
    /**
     * Passed straight to servicesBlock as its trailing action, without being remembered.
     */
    public final Function0 onAction;
    /**
     * Captured by the link row's LinkAction; a changed instance forces that action to be rebuilt.
     */
    public final Function0 onLinkClick;
    /**
     * Read on each run to give the loading row its state.
     */
    public final MutableCell isLoading;
    /**
     * Set and cleared through the StateToggle callbacks; while its value is true a dialog is
     * emitted after the column.
     */
    public final MutableCell showBanner;
    /**
     * Its string value is handed to the logout row.
     */
    public final MutableCell userEmail;

    public AccountScreenContent(HomeViewModel viewModel, MutableCell stateLazy, Context context, Toaster toaster, Function0 onAction, Function0 onLinkClick, MutableCell isLoading, MutableCell showBanner, MutableCell userEmail) {
        this.viewModel = viewModel;
        this.stateLazy = stateLazy;
        this.context = context;
        this.toaster = toaster;
        this.onAction = onAction;
        this.onLinkClick = onLinkClick;
        this.isLoading = isLoading;
        this.showBanner = showBanner;
        this.userEmail = userEmail;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        LayoutScope scope = (LayoutScope) scopeArg;
        UiComposer composer = (UiComposer) composerArg;
        int changed = ((Integer) changedArg).intValue();
        // Dereferences scope, so a null scope fails here with a NullPointerException before any
        // composer work.
        scope.getClass();
        // Bits 2 and 4 carry the scope's change state; when neither is set, the composer is asked,
        // and 4 is recorded if the scope changed, 2 if it did not.
        if ((changed & 6) == 0) {
            changed |= composer.hasChanged(scope) ? 4 : 2;
        }
        // Decides whether to run or skip. Example: changed arrives as 16 and the scope is
        // unchanged, so changed becomes 18; 18 & 19 is 18, the second argument is false, and the
        // composer may skip to the end of the group.
        if (composer.shouldExecute(changed & 1, (changed & 19) != 18)) {
            // Column modifier: fill size within the scope, a padding of 16, then vertical
            // scrolling whose position is remembered in the composer.
            UiModifier composed = BuildersKt.addVerticalScroll(UiBlocks.padding(UiBlocks.withScope(SizeModifiers.FILL, scope), 16.0f, 0.0f, 2), BuildersKt.rememberScrollPosition(composer), true);
            LayoutPolicy spec = SpecHolder.rememberSpec(ComposableLambdas.VERTICAL_ARRANGEMENT, Strings2.ALIGNMENT, composer, 0);
            // Hash of the composer's compound key, written onto the node by SET_HASH below.
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            LocalValues locals = composer.currentLocals();
            UiModifier materialized = LinkRows.materializeModifier(composer, composed);
            NodeFactory.COMPANION.getClass();
            NodeConstructor constructor = NodeSetters.CONSTRUCTOR;
            // The node is created only while the composer is inserting; on later passes the
            // existing node is reused, and the setters below apply to whichever one is current.
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            // Policy, locals, hash, attach hook and modifier are applied in this order on every
            // pass, before any child row is emitted.
            FlowReader.update(composer, NodeSetters.SET_POLICY, spec);
            FlowReader.update(composer, NodeSetters.SET_LOCALS, locals);
            FlowReader.updateHash(composer, hashCode, NodeSetters.SET_HASH);
            FlowReader.runUpdate(composer, NodeSetters.ON_ATTACH);
            FlowReader.update(composer, NodeSetters.SET_MODIFIER, materialized);
            // A 16-high spacer separates each pair of rows; the gap before the banner trigger is
            // 12 instead.
            SettingRows.spacer(composer, SizeModifiers.height(BaseModifier.EMPTY, 16.0f));
            // Every HomeUiState field is read through getValue() at its point of use, so each
            // value reflects the state at that read.
            StateHolder2 stateHolder = this.stateLazy;
            String accountName = ((HomeUiState) stateHolder.getValue()).accountName;
            String accountInfo = ((HomeUiState) stateHolder.getValue()).accountInfo;
            HomeViewModel model = this.viewModel;
            // The config text comes from the view model's configState, not from HomeUiState.
            String configText = ((RemoteConfigManager) model.configState.value).getCurrentConfig().getDisplayText();
            Integer accountStatus = ((HomeUiState) stateHolder.getValue()).accountStatus;
            double balance = ((HomeUiState) stateHolder.getValue()).balance;
            int activeCount = ((HomeUiState) stateHolder.getValue()).activeCount;
            int limitCount = ((HomeUiState) stateHolder.getValue()).limitCount;
            double secondaryBalance = ((HomeUiState) stateHolder.getValue()).secondaryBalance;
            String statusText = ((HomeUiState) stateHolder.getValue()).statusText;
            // Remember pattern used throughout: the stored callback is reused unless the view
            // model instance changed or the slot still holds the empty marker, in which case a new
            // one is built and stored.
            boolean addBalanceChanged = composer.hasInstanceChanged(model);
            Object addBalance = composer.rememberedValue();
            EmptyMarker empty = Slots.EMPTY;
            if (addBalanceChanged || addBalance == empty) {
                addBalance = new NoArgReference(0, model, HomeViewModel.class, "onAddBalance", "onAddBalance()V", 0, (byte) 14);
                composer.updateRememberedValue(addBalance);
            }
            Function0 onAddBalance = (Function0) addBalance;
            boolean affiliateChanged = composer.hasInstanceChanged(model);
            Object affiliate = composer.rememberedValue();
            if (affiliateChanged || affiliate == empty) {
                affiliate = new NoArgReference(0, model, HomeViewModel.class, "onOpenAffiliateCenter", "onOpenAffiliateCenter()V", 0, (byte) 16);
                composer.updateRememberedValue(affiliate);
            }
            Function0 onOpenAffiliateCenter = (Function0) affiliate;
            // Uses | rather than || so all four checks always run, whatever the first one returns.
            boolean accountChanged = composer.hasChanged(stateHolder) | composer.hasInstanceChanged(model) | composer.hasInstanceChanged(this.context) | composer.hasInstanceChanged(this.toaster);
            Object accountAction = composer.rememberedValue();
            if (accountChanged || accountAction == empty) {
                // The copy-link action captures the view model, context, toaster and state holder,
                // so a change in any of them yields a new action.
                accountAction = new ActionRunner2(model, this.context, this.toaster, stateHolder, (byte) 3);
                composer.updateRememberedValue(accountAction);
            }
            Function0 onCopyAffiliateLink = (Function0) accountAction;
            boolean ticketsChanged = composer.hasInstanceChanged(model);
            Object tickets = composer.rememberedValue();
            if (ticketsChanged || tickets == empty) {
                tickets = new NoArgReference(0, model, HomeViewModel.class, "onOpenTickets", "onOpenTickets()V", 0, (byte) 17);
                composer.updateRememberedValue(tickets);
            }
            Function0 onOpenTickets = (Function0) tickets;
            boolean invoicesChanged = composer.hasInstanceChanged(model);
            Object invoices = composer.rememberedValue();
            if (invoicesChanged || invoices == empty) {
                invoices = new NoArgReference(0, model, HomeViewModel.class, "onOpenInvoices", "onOpenInvoices()V", 0, (byte) 18);
                composer.updateRememberedValue(invoices);
            }
            // The four trailing booleans tell accountCard whether the affiliate center, tickets,
            // invoices and add-balance features are in enabledFeatures, each looked up by a key
            // built with a null second argument.
            UiBlocks.accountCard(accountName, accountInfo, configText, accountStatus, balance, activeCount, limitCount, secondaryBalance, statusText, onAddBalance, onOpenAffiliateCenter, onCopyAffiliateLink, onOpenTickets, (Function0) invoices, ((HomeUiState) stateHolder.getValue()).enabledFeatures.contains(FeatureUi.featureKey(FeatureType.AFFILIATE_CENTER, null)), ((HomeUiState) stateHolder.getValue()).enabledFeatures.contains(FeatureUi.featureKey(FeatureType.TICKETS, null)), ((HomeUiState) stateHolder.getValue()).enabledFeatures.contains(FeatureUi.featureKey(FeatureType.INVOICES, null)), ((HomeUiState) stateHolder.getValue()).enabledFeatures.contains(FeatureUi.featureKey(FeatureType.ADD_BALANCE, null)), composer, 0);
            SettingRows.spacer(composer, SizeModifiers.height(BaseModifier.EMPTY, 16.0f));
            // Services, nodes and the current selection feed the services block below.
            List services = ((HomeUiState) stateHolder.getValue()).serviceList;
            List nodes = ((HomeUiState) stateHolder.getValue()).nodeList;
            SelectionState selection = ((HomeUiState) stateHolder.getValue()).selection;
            boolean firstChanged = composer.hasInstanceChanged(model);
            Object firstAction = composer.rememberedValue();
            if (firstChanged || firstAction == empty) {
                // Four ServiceActionHandler instances on the same model differ only in the byte
                // passed; each is kept in its own remembered slot.
                firstAction = new ServiceActionHandler(model, (byte) 0);
                composer.updateRememberedValue(firstAction);
            }
            Function1 firstCallback = (Function1) firstAction;
            boolean secondChanged = composer.hasInstanceChanged(model);
            Object secondAction = composer.rememberedValue();
            if (secondChanged || secondAction == empty) {
                secondAction = new ServiceActionHandler(model, (byte) 1);
                composer.updateRememberedValue(secondAction);
            }
            Function1 secondCallback = (Function1) secondAction;
            boolean thirdChanged = composer.hasInstanceChanged(model);
            Object thirdAction = composer.rememberedValue();
            if (thirdChanged || thirdAction == empty) {
                thirdAction = new ServiceActionHandler(model, (byte) 2);
                composer.updateRememberedValue(thirdAction);
            }
            Function1 thirdCallback = (Function1) thirdAction;
            boolean fourthChanged = composer.hasInstanceChanged(model);
            Object fourthAction = composer.rememberedValue();
            if (fourthChanged || fourthAction == empty) {
                fourthAction = new ServiceActionHandler(model, (byte) 3);
                composer.updateRememberedValue(fourthAction);
            }
            // The whole enabledFeatures set is passed here rather than single flags.
            ServiceRows.servicesBlock(services, nodes, selection, firstCallback, secondCallback, thirdCallback, (Function1) fourthAction, ((HomeUiState) stateHolder.getValue()).enabledFeatures, this.onAction, composer, 0);
            SettingRows.spacer(composer, SizeModifiers.height(BaseModifier.EMPTY, 16.0f));
            String regionText = ((HomeUiState) stateHolder.getValue()).regionText;
            boolean regionChanged = composer.hasInstanceChanged(model);
            Object regionAction = composer.rememberedValue();
            if (regionChanged || regionAction == empty) {
                regionAction = new ServiceActionHandler(model, (byte) 4);
                composer.updateRememberedValue(regionAction);
            }
            ChoiceRows.regionRow(regionText, (Function1) regionAction, composer, 0);
            SettingRows.spacer(composer, SizeModifiers.height(BaseModifier.EMPTY, 16.0f));
            // The local nodes row reuses regionText, the same field the region row shows.
            String localNodesRegion = ((HomeUiState) stateHolder.getValue()).regionText;
            boolean localNodesEnabled = ((HomeUiState) stateHolder.getValue()).localNodesEnabled;
            boolean localNodesChanged = composer.hasInstanceChanged(model);
            Object localNodesAction = composer.rememberedValue();
            if (localNodesChanged || localNodesAction == empty) {
                // Bound reference to setLocalNodesEnabled(boolean), so the row's toggle value is
                // passed straight to the view model.
                localNodesAction = new VpnStateHandler(1, model, HomeViewModel.class, "setLocalNodesEnabled", "setLocalNodesEnabled(Z)V", 0, (byte) 8);
                composer.updateRememberedValue(localNodesAction);
            }
            NodeToggles.localNodesRow(localNodesRegion, localNodesEnabled, (Function1) localNodesAction, composer, 0);
            SettingRows.spacer(composer, SizeModifiers.height(BaseModifier.EMPTY, 16.0f));
            String modeText = ((HomeUiState) stateHolder.getValue()).modeText;
            boolean modeChanged = composer.hasInstanceChanged(model);
            Object modeAction = composer.rememberedValue();
            if (modeChanged || modeAction == empty) {
                modeAction = new ServiceActionHandler(model, (byte) 5);
                composer.updateRememberedValue(modeAction);
            }
            ChoiceRows.modeRow(modeText, (Function1) modeAction, composer, 0);
            SettingRows.spacer(composer, SizeModifiers.height(BaseModifier.EMPTY, 16.0f));
            boolean privacyEnabled = ((HomeUiState) stateHolder.getValue()).privacyProtectionEnabled;
            boolean privacyChanged = composer.hasInstanceChanged(model);
            Object privacyAction = composer.rememberedValue();
            if (privacyChanged || privacyAction == empty) {
                // Bound reference to setPrivacyProtectionEnabled(boolean), called with the row's
                // new value.
                privacyAction = new VpnStateHandler(1, model, HomeViewModel.class, "setPrivacyProtectionEnabled", "setPrivacyProtectionEnabled(Z)V", 0, (byte) 9);
                composer.updateRememberedValue(privacyAction);
            }
            BooleanState.privacyRow(privacyEnabled, (Function1) privacyAction, composer, 0);
            SettingRows.spacer(composer, SizeModifiers.height(BaseModifier.EMPTY, 16.0f));
            String optionText = ((HomeUiState) stateHolder.getValue()).optionText;
            boolean optionChanged = composer.hasInstanceChanged(model);
            Object optionAction = composer.rememberedValue();
            if (optionChanged || optionAction == empty) {
                optionAction = new ServiceActionHandler(model, (byte) 6);
                composer.updateRememberedValue(optionAction);
            }
            SettingRows.optionRow(optionText, (Function1) optionAction, composer, 0);
            SettingRows.spacer(composer, SizeModifiers.height(BaseModifier.EMPTY, 16.0f));
            boolean loading = ((Boolean) this.isLoading.getValue()).booleanValue();
            // The loading row's action depends only on the context, not on the view model.
            boolean contextChanged = composer.hasInstanceChanged(this.context);
            Object loadingAction = composer.rememberedValue();
            if (contextChanged || loadingAction == empty) {
                loadingAction = new ContextTask(this.context, (byte) 2);
                composer.updateRememberedValue(loadingAction);
            }
            // Argument order differs from the other rows: change bits first, then composer, action
            // and the loading flag.
            BooleanState.loadingRow(0, composer, (Function0) loadingAction, loading);
            SettingRows.spacer(composer, SizeModifiers.height(BaseModifier.EMPTY, 16.0f));
            // Rebuilt when either the view model or the onLinkClick function changes.
            boolean linkChanged = composer.hasInstanceChanged(model) | composer.hasChanged(this.onLinkClick);
            Object linkAction = composer.rememberedValue();
            if (linkChanged || linkAction == empty) {
                linkAction = new LinkAction(model, this.onLinkClick, (byte) 17);
                composer.updateRememberedValue(linkAction);
            }
            LinkRows.linkRow((Function0) linkAction, composer, 0);
            SettingRows.spacer(composer, SizeModifiers.height(BaseModifier.EMPTY, 16.0f));
            boolean clientAreaChanged = composer.hasInstanceChanged(model);
            Object clientAreaAction = composer.rememberedValue();
            if (clientAreaChanged || clientAreaAction == empty) {
                clientAreaAction = new NoArgReference(0, model, HomeViewModel.class, "onOpenClientArea", "onOpenClientArea()V", 0, (byte) 15);
                composer.updateRememberedValue(clientAreaAction);
            }
            // The last argument tells the client area row whether CLIENT_AREA is among the enabled
            // features.
            LinkRows.clientAreaRow(0, composer, (Function0) clientAreaAction, ((HomeUiState) stateHolder.getValue()).enabledFeatures.contains(FeatureUi.featureKey(FeatureType.CLIENT_AREA, null)));
            SettingRows.spacer(composer, SizeModifiers.height(BaseModifier.EMPTY, 12.0f));
            // No input check here: the toggle captures only the banner cell, so it is built when
            // the slot is empty and kept after that.
            Object showAction = composer.rememberedValue();
            MutableCell banner = this.showBanner;
            if (showAction == empty) {
                showAction = new StateToggle(banner, (byte) 13);
                composer.updateRememberedValue(showAction);
            }
            LinkRows.bannerTriggerRow((Function0) showAction, composer, 6);
            // Closes the column node opened at startNode, so the dialog and logout row below are
            // emitted after the column, not inside it.
            composer.end(true);
            // The two branches open groups with different keys, so the composer can tell the
            // dialog branch from the empty one across passes; end(false) below closes whichever
            // was opened.
            if (((Boolean) banner.getValue()).booleanValue()) {
                composer.startGroup(1598435428);
                Object dismissAction = composer.rememberedValue();
                // Dismiss callback for the dialog, again built once when the slot is empty.
                if (dismissAction == empty) {
                    dismissAction = new StateToggle(banner, (byte) 14);
                    composer.updateRememberedValue(dismissAction);
                }
                // Dialog content gets the view model and banner cell, its action gets the banner
                // cell, and the dismiss toggle is passed as the first argument.
                BuildersKt.showDialog((Function0) dismissAction, ComposableLambdas.create(1442866718, new DialogContent(model, banner, (byte) 16), composer), null,
                        ComposableLambdas.create(306922272, new DialogAction(banner, (byte) 3), composer), AppUtils.descriptorJ, AppUtils.descriptorK, null, 0L, 0L, 0L, 0L, null, composer,
                        1772598, 16276);
            } else {
                composer.startGroup(1587432753);
            }
            composer.end(false);
            // Read after the dialog block, so the logout row is the last thing emitted in this
            // body.
            String email = (String) this.userEmail.getValue();
            boolean logoutChanged = composer.hasInstanceChanged(model);
            Object logoutAction = composer.rememberedValue();
            if (logoutChanged || logoutAction == empty) {
                logoutAction = new NoArgReference(0, model, HomeViewModel.class, "logout", "logout()V", 0, (byte) 19);
                composer.updateRememberedValue(logoutAction);
            }
            FeatureUi.logoutRow(email, (Function0) logoutAction, composer, 0);
        } else {
            // When no run is needed, the group's earlier output is kept as it is.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
