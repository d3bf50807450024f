/*
 * Immutable snapshot of the home screen: account and billing figures, the package and node choice,
 * connection settings, and refresh and error flags, plus alias fields computed once in the main
 * constructor. A changed state is made by building a new instance through the copy helpers, which
 * take a mask whose bit n (value 1 << n) keeps the n-th constructor argument from an existing
 * state. Every copy path ends in the main constructor, so the derived fields are recomputed each
 * time. equals, hashCode and toString cover only the 29 constructor fields, not the derived ones.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class HomeUiState {
    public final String userName;
    public final String email;
    public final Integer affiliateId;
    public final int affiliateVisitors;
    public final double affiliateCommission;
    public final int activeTicketsCount;
    public final int pendingInvoicesCount;
    public final double balance;
    public final String currency;
    public final List packages;
    public final List products;
    public final Map dynamicRateCaseNames;
    public final Map dynamicRateCases;
    public final String serverTimezone;
    public final UserPackage selectedPackage;
    public final Node selectedNode;
    public final Integer selectedNodeLatency;
    public final String latencyResultMethod;
    public final String selectedRegion;
    public final String latencyTestMethod;
    public final String adBlockMode;
    public final boolean privacyProtectionEnabled;
    public final boolean localNodesEnabled;
    public final ProxyMode proxyMode;
    public final int refreshSuccessCount;
    public final boolean isRefreshing;
    public final boolean isVpnStartPending;
    /**
     * Stored as given; copy hands over a fresh LinkedHashSet, so later changes to the caller's set
     * don't reach the new state unless the state's own set is kept by mask.
     */
    public final Set openingExternalRequestKeys;
    public final ErrorMessage errorMessage;
    // The names the home's account screen reads: the account card's, the packages with the
    // selected package's nodes for the region, the selection, the rows' values and the features
    // the remote config turns on.
    public final String accountName;
    public final String accountInfo;
    public final Integer accountStatus;
    public final int activeCount;
    public final int limitCount;
    public final double secondaryBalance;
    public final String statusText;
    public final List serviceList;
    public final List nodeList;
    public final SelectionState selection;
    public final String regionText;
    public final String modeText;
    public final String optionText;
    public final Set enabledFeatures;
    // The region and ad-block mode under the names the config warm-up reads them by.
    public final String configSource;
    public final String configOptions;
    public final ProxyMode mode;

    public HomeUiState(String userName, String email, Integer affiliateId, int affiliateVisitors, double affiliateCommission, int activeTicketsCount, int pendingInvoicesCount, double balance, String currency, List packages, List products, Map dynamicRateCaseNames, Map dynamicRateCases, String serverTimezone, UserPackage selectedPackage, Node selectedNode, Integer selectedNodeLatency, String latencyResultMethod, String selectedRegion, String latencyTestMethod, String adBlockMode, boolean privacyProtectionEnabled, boolean localNodesEnabled, ProxyMode proxyMode, int refreshSuccessCount, boolean isRefreshing, boolean isVpnStartPending, Set openingExternalRequestKeys, ErrorMessage errorMessage) {
        this.userName = userName;
        this.email = email;
        this.affiliateId = affiliateId;
        this.affiliateVisitors = affiliateVisitors;
        this.affiliateCommission = affiliateCommission;
        this.activeTicketsCount = activeTicketsCount;
        this.pendingInvoicesCount = pendingInvoicesCount;
        this.balance = balance;
        this.currency = currency;
        this.packages = packages;
        this.products = products;
        this.dynamicRateCaseNames = dynamicRateCaseNames;
        this.dynamicRateCases = dynamicRateCases;
        this.serverTimezone = serverTimezone;
        this.selectedPackage = selectedPackage;
        this.selectedNode = selectedNode;
        this.selectedNodeLatency = selectedNodeLatency;
        this.latencyResultMethod = latencyResultMethod;
        this.selectedRegion = selectedRegion;
        this.latencyTestMethod = latencyTestMethod;
        this.adBlockMode = adBlockMode;
        this.privacyProtectionEnabled = privacyProtectionEnabled;
        this.localNodesEnabled = localNodesEnabled;
        this.proxyMode = proxyMode;
        this.refreshSuccessCount = refreshSuccessCount;
        this.isRefreshing = isRefreshing;
        this.isVpnStartPending = isVpnStartPending;
        this.openingExternalRequestKeys = openingExternalRequestKeys;
        this.errorMessage = errorMessage;
        // The aliases are assigned from the same arguments, so within one instance accountStatus
        // is always affiliateId, limitCount is pendingInvoicesCount, secondaryBalance is
        // affiliateCommission and statusText is currency.
        this.accountName = userName;
        this.accountInfo = email;
        this.accountStatus = affiliateId;
        this.activeCount = activeTicketsCount;
        this.limitCount = pendingInvoicesCount;
        this.secondaryBalance = affiliateCommission;
        this.statusText = currency;
        this.serviceList = packages;
        // nodeList is empty when no package is selected. Otherwise the package's nodes go through
        // JsonMaps.filterLocalNodes with the region and the local-nodes flag, so the list only
        // follows a new selectedRegion or localNodesEnabled through a new state.
        this.nodeList = selectedPackage == null ? Collections.emptyList()
                : JsonMaps.INSTANCE.filterLocalNodes(selectedPackage.getNodes(), selectedRegion, localNodesEnabled);
        // Bundles the package, node, latency and latency result method into one SelectionState,
        // built fresh for each instance.
        this.selection = new SelectionState(selectedPackage, selectedNode, selectedNodeLatency, latencyResultMethod);
        this.regionText = selectedRegion;
        this.modeText = adBlockMode;
        this.optionText = latencyTestMethod;
        // Read from FeatureUi each time a state is built; equals and hashCode ignore it.
        this.enabledFeatures = FeatureUi.enabledFeatures();
        this.configSource = selectedRegion;
        this.configOptions = adBlockMode;
        this.mode = proxyMode;
    }

    // Each set bit in defaultsMask replaces the matching argument with its default value.
    public HomeUiState(String selectedRegion, String latencyTestMethod, String adBlockMode, boolean privacyProtectionEnabled, boolean localNodesEnabled, ProxyMode proxyMode, int defaultsMask) {
        // Apart from the six settings, every field is fixed: empty name and email, zero counts and
        // amounts, currency "USD", empty collections, no selection, latency result method "tcp",
        // no flags set, an empty request-key set and no error. The mask bits use the same
        // numbering as copy$default (1 << 18 through 1 << 23). Passing 0xFC0000 (16515072) yields
        // region "china", "tcp", ad-block "off", privacy off, local nodes on and ProxyMode.SMART,
        // whatever the other arguments were.
        this("", "", null, 0, 0.0d, 0, 0, 0.0d, "USD", Collections.emptyList(), Collections.emptyList(), Collections.emptyMap(), Collections.emptyMap(), null, null, null, null, "tcp",
                (defaultsMask & 262144) != 0 ? "china" : selectedRegion,
                (defaultsMask & 524288) != 0 ? "tcp" : latencyTestMethod,
                (defaultsMask & 1048576) != 0 ? "off" : adBlockMode,
                (defaultsMask & 2097152) != 0 ? false : privacyProtectionEnabled,
                (defaultsMask & 4194304) != 0 ? true : localNodesEnabled,
                (defaultsMask & 8388608) != 0 ? ProxyMode.SMART : proxyMode,
                0, false, false, Collections.emptySet(), null);
    }

    // Each set bit in mask takes the matching value from state instead of the argument.
    public static HomeUiState copy$default(HomeUiState state, String userName, String email, Integer affiliateId, int affiliateVisitors, double affiliateCommission, int activeTicketsCount, int pendingInvoicesCount, double balance, String currency, List packages, List products, Map dynamicRateCaseNames, Map dynamicRateCases, String serverTimezone, UserPackage selectedPackage, Node selectedNode, Integer selectedNodeLatency, String latencyResultMethod, String selectedRegion, String latencyTestMethod, String adBlockMode, boolean privacyProtectionEnabled, boolean localNodesEnabled, ProxyMode proxyMode, int refreshSuccessCount, boolean isRefreshing, boolean isVpnStartPending, LinkedHashSet openingExternalRequestKeys, ErrorMessage errorMessage, int mask) {
        // Bit n stands for the n-th constructor argument counting from 0: 1 is userName, 16384 (1
        // << 14) is selectedPackage and 268435456 (1 << 28) is errorMessage. For example, mask
        // 0x1FFFFFFF keeps all 29 fields and returns a state equal to the given one, while
        // 0x1FFFFFFE replaces only userName.
        if ((mask & 1) != 0) {
            userName = state.userName;
        }
        if ((mask & 2) != 0) {
            email = state.email;
        }
        if ((mask & 4) != 0) {
            affiliateId = state.affiliateId;
        }
        if ((mask & 8) != 0) {
            affiliateVisitors = state.affiliateVisitors;
        }
        if ((mask & 16) != 0) {
            affiliateCommission = state.affiliateCommission;
        }
        if ((mask & 32) != 0) {
            activeTicketsCount = state.activeTicketsCount;
        }
        if ((mask & 64) != 0) {
            pendingInvoicesCount = state.pendingInvoicesCount;
        }
        if ((mask & 128) != 0) {
            balance = state.balance;
        }
        if ((mask & 256) != 0) {
            currency = state.currency;
        }
        if ((mask & 512) != 0) {
            packages = state.packages;
        }
        if ((mask & 1024) != 0) {
            products = state.products;
        }
        if ((mask & 2048) != 0) {
            dynamicRateCaseNames = state.dynamicRateCaseNames;
        }
        if ((mask & 4096) != 0) {
            dynamicRateCases = state.dynamicRateCases;
        }
        if ((mask & 8192) != 0) {
            serverTimezone = state.serverTimezone;
        }
        if ((mask & 16384) != 0) {
            selectedPackage = state.selectedPackage;
        }
        if ((mask & 32768) != 0) {
            selectedNode = state.selectedNode;
        }
        if ((mask & 65536) != 0) {
            selectedNodeLatency = state.selectedNodeLatency;
        }
        if ((mask & 131072) != 0) {
            latencyResultMethod = state.latencyResultMethod;
        }
        // With bit 18 clear, the new region reaches the constructor, which re-filters nodeList for
        // it.
        if ((mask & 262144) != 0) {
            selectedRegion = state.selectedRegion;
        }
        if ((mask & 524288) != 0) {
            latencyTestMethod = state.latencyTestMethod;
        }
        if ((mask & 1048576) != 0) {
            adBlockMode = state.adBlockMode;
        }
        if ((mask & 2097152) != 0) {
            privacyProtectionEnabled = state.privacyProtectionEnabled;
        }
        if ((mask & 4194304) != 0) {
            localNodesEnabled = state.localNodesEnabled;
        }
        if ((mask & 8388608) != 0) {
            proxyMode = state.proxyMode;
        }
        if ((mask & 16777216) != 0) {
            refreshSuccessCount = state.refreshSuccessCount;
        }
        if ((mask & 33554432) != 0) {
            isRefreshing = state.isRefreshing;
        }
        if ((mask & 67108864) != 0) {
            isVpnStartPending = state.isVpnStartPending;
        }
        // The parameter is typed LinkedHashSet but the state's field is a Set, so a wider local
        // holds whichever of the two wins.
        Set requestKeys = openingExternalRequestKeys;
        if ((mask & 134217728) != 0) {
            requestKeys = state.openingExternalRequestKeys;
        }
        if ((mask & 268435456) != 0) {
            errorMessage = state.errorMessage;
        }
        // The main constructor rebuilds nodeList, selection, enabledFeatures and the aliases from
        // the merged values.
        return new HomeUiState(userName, email, affiliateId, affiliateVisitors, affiliateCommission, activeTicketsCount, pendingInvoicesCount, balance, currency, packages, products, dynamicRateCaseNames, dynamicRateCases, serverTimezone, selectedPackage, selectedNode, selectedNodeLatency, latencyResultMethod, selectedRegion, latencyTestMethod, adBlockMode, privacyProtectionEnabled, localNodesEnabled, proxyMode, refreshSuccessCount, isRefreshing, isVpnStartPending, requestKeys, errorMessage);
    }

    /** copy$default as the view-model handlers call it: each set bit in mask keeps state's value. */
    public static HomeUiState copy(HomeUiState state, String userName, String email, Integer affiliateId, int affiliateVisitors, double affiliateCommission, int activeTicketsCount, int pendingInvoicesCount, double balance, String currency, List packages, List products, Map dynamicRateCaseNames, Map dynamicRateCases, String serverTimezone, UserPackage selectedPackage, Node selectedNode, Integer selectedNodeLatency, String latencyResultMethod, String selectedRegion, String latencyTestMethod, String adBlockMode, boolean privacyProtectionEnabled, boolean localNodesEnabled, ProxyMode proxyMode, int refreshSuccessCount, boolean isRefreshing, boolean isVpnStartPending, Set openingExternalRequestKeys, ErrorMessage errorMessage, int mask) {
        // The caller's set is copied into a new LinkedHashSet, which keeps its iteration order,
        // and null stays null. If bit 1 << 27 is set, the copy is dropped and the state's own set
        // is reused.
        return copy$default(state, userName, email, affiliateId, affiliateVisitors, affiliateCommission, activeTicketsCount, pendingInvoicesCount, balance, currency, packages, products, dynamicRateCaseNames, dynamicRateCases, serverTimezone, selectedPackage, selectedNode, selectedNodeLatency, latencyResultMethod, selectedRegion, latencyTestMethod, adBlockMode, privacyProtectionEnabled, localNodesEnabled, proxyMode, refreshSuccessCount, isRefreshing, isVpnStartPending, openingExternalRequestKeys == null ? null : new LinkedHashSet(openingExternalRequestKeys), errorMessage, mask);
    }

    /**
     * copy$default as the package, region, ad-block and latency-method handlers call it: the
     * arguments typed String or List where the state holds other types are always kept by mask.
     */
    public static HomeUiState copy$default(HomeUiState state, String userName, String email, String affiliateId, int affiliateVisitors, double affiliateCommission, int activeTicketsCount, int pendingInvoicesCount, double balance, String currency, String packages, String products, String dynamicRateCaseNames, String dynamicRateCases, String serverTimezone, UserPackage selectedPackage, Node selectedNode, Integer selectedNodeLatency, String latencyResultMethod, String selectedRegion, String latencyTestMethod, String adBlockMode, boolean privacyProtectionEnabled, boolean localNodesEnabled, String proxyMode, int refreshSuccessCount, boolean isRefreshing, boolean isVpnStartPending, String openingExternalRequestKeys, List errorMessage, int mask) {
        // The fixed mask 0x18801e04 sets exactly the bits of the arguments passed as null: 1 << 2
        // affiliateId, 1 << 9 to 1 << 12 packages, products and both maps, 1 << 23 proxyMode, 1 <<
        // 27 the request keys and 1 << 28 errorMessage. With a caller mask of 0, only the other
        // fields, such as selectedRegion, change, and those eight keep the state's values.
        return copy$default(state, userName, email, (Integer) null, affiliateVisitors, affiliateCommission, activeTicketsCount, pendingInvoicesCount, balance, currency, (List) null, (List) null, (Map) null, (Map) null, serverTimezone, selectedPackage, selectedNode, selectedNodeLatency, latencyResultMethod, selectedRegion, latencyTestMethod, adBlockMode, privacyProtectionEnabled, localNodesEnabled, (ProxyMode) null, refreshSuccessCount, isRefreshing, isVpnStartPending, (LinkedHashSet) null, (ErrorMessage) null, mask | 0x18801e04);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HomeUiState)) {
            return false;
        }
        HomeUiState homeUiState = (HomeUiState) other;
        // Doubles are compared with Double.compare, so a NaN balance equals another NaN, and 0.0
        // differs from -0.0. proxyMode is compared by reference. Derived fields such as nodeList
        // and enabledFeatures take no part.
        if (!Intrinsics.areEqual(this.userName, homeUiState.userName) || !Intrinsics.areEqual(this.email, homeUiState.email) || !Intrinsics.areEqual(this.affiliateId, homeUiState.affiliateId) || this.affiliateVisitors != homeUiState.affiliateVisitors || Double.compare(this.affiliateCommission, homeUiState.affiliateCommission) != 0 || this.activeTicketsCount != homeUiState.activeTicketsCount || this.pendingInvoicesCount != homeUiState.pendingInvoicesCount || Double.compare(this.balance, homeUiState.balance) != 0 || !Intrinsics.areEqual(this.currency, homeUiState.currency) || !Intrinsics.areEqual(this.packages, homeUiState.packages) || !Intrinsics.areEqual(this.products, homeUiState.products) || !Intrinsics.areEqual(this.dynamicRateCaseNames, homeUiState.dynamicRateCaseNames) || !Intrinsics.areEqual(this.dynamicRateCases, homeUiState.dynamicRateCases) || !Intrinsics.areEqual(this.serverTimezone, homeUiState.serverTimezone) || !Intrinsics.areEqual(this.selectedPackage, homeUiState.selectedPackage) || !Intrinsics.areEqual(this.selectedNode, homeUiState.selectedNode) || !Intrinsics.areEqual(this.selectedNodeLatency, homeUiState.selectedNodeLatency) || !Intrinsics.areEqual(this.latencyResultMethod, homeUiState.latencyResultMethod) || !Intrinsics.areEqual(this.selectedRegion, homeUiState.selectedRegion) || !Intrinsics.areEqual(this.latencyTestMethod, homeUiState.latencyTestMethod) || !Intrinsics.areEqual(this.adBlockMode, homeUiState.adBlockMode) || this.privacyProtectionEnabled != homeUiState.privacyProtectionEnabled || this.localNodesEnabled != homeUiState.localNodesEnabled || this.proxyMode != homeUiState.proxyMode || this.refreshSuccessCount != homeUiState.refreshSuccessCount || this.isRefreshing != homeUiState.isRefreshing || this.isVpnStartPending != homeUiState.isVpnStartPending || !Intrinsics.areEqual(this.openingExternalRequestKeys, homeUiState.openingExternalRequestKeys) || !Intrinsics.areEqual(this.errorMessage, homeUiState.errorMessage)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the same 29 fields in the same order as equals, with multiplier 31, through the
        // Formats and HashCodes helpers. Nullable fields such as affiliateId, serverTimezone and
        // errorMessage add 0 when null. userName, the lists, the maps, proxyMode and
        // openingExternalRequestKeys are dereferenced directly, so a null there throws
        // NullPointerException.
        int result = HashCodes.hashString(this.userName.hashCode() * 31, 31, this.email);
        result = (result + (this.affiliateId == null ? 0 : this.affiliateId.hashCode())) * 31;
        result = Formats.hashInt(this.affiliateVisitors, result, 31);
        result = (Double.hashCode(this.affiliateCommission) + result) * 31;
        result = Formats.hashInt(this.activeTicketsCount, result, 31);
        result = Formats.hashInt(this.pendingInvoicesCount, result, 31);
        result = HashCodes.hashString((Double.hashCode(this.balance) + result) * 31, 31, this.currency);
        result = (this.packages.hashCode() + result) * 31;
        result = (this.products.hashCode() + result) * 31;
        result = (this.dynamicRateCaseNames.hashCode() + result) * 31;
        result = (this.dynamicRateCases.hashCode() + result) * 31;
        String str = this.serverTimezone;
        result = (result + (str == null ? 0 : str.hashCode())) * 31;
        UserPackage userPackage = this.selectedPackage;
        result = (result + (userPackage == null ? 0 : userPackage.hashCode())) * 31;
        Node proxyNode = this.selectedNode;
        result = (result + (proxyNode == null ? 0 : proxyNode.hashCode())) * 31;
        Integer latency = this.selectedNodeLatency;
        // Innermost first, this folds latencyResultMethod, selectedRegion, latencyTestMethod and
        // adBlockMode, then the privacy and local-nodes flags.
        result = HashCodes.hashBoolean(HashCodes.hashBoolean(HashCodes.hashString(HashCodes.hashString(HashCodes.hashString(HashCodes.hashString((result + (latency == null ? 0 : latency.hashCode())) * 31, 31, this.latencyResultMethod), 31, this.selectedRegion), 31, this.latencyTestMethod), 31, this.adBlockMode), 31, this.privacyProtectionEnabled), 31, this.localNodesEnabled);
        result = (this.proxyMode.hashCode() + result) * 31;
        result = HashCodes.hashBoolean(HashCodes.hashBoolean(Formats.hashInt(this.refreshSuccessCount, result, 31), 31, this.isRefreshing), 31, this.isVpnStartPending);
        result = (this.openingExternalRequestKeys.hashCode() + result) * 31;
        return result + (this.errorMessage != null ? this.errorMessage.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Lists the fields in constructor order and leaves out the derived ones.
        return "HomeUiState(userName=" + this.userName + ", email=" + this.email + ", affiliateId=" + this.affiliateId + ", affiliateVisitors=" + this.affiliateVisitors + ", affiliateCommission=" + this.affiliateCommission + ", activeTicketsCount=" + this.activeTicketsCount + ", pendingInvoicesCount=" + this.pendingInvoicesCount + ", balance=" + this.balance + ", currency=" + this.currency + ", packages=" + this.packages + ", products=" + this.products + ", dynamicRateCaseNames=" + this.dynamicRateCaseNames + ", dynamicRateCases=" + this.dynamicRateCases + ", serverTimezone=" + this.serverTimezone + ", selectedPackage=" + this.selectedPackage + ", selectedNode=" + this.selectedNode + ", selectedNodeLatency=" + this.selectedNodeLatency + ", latencyResultMethod=" + this.latencyResultMethod + ", selectedRegion=" + this.selectedRegion + ", latencyTestMethod=" + this.latencyTestMethod + ", adBlockMode=" + this.adBlockMode + ", privacyProtectionEnabled=" + this.privacyProtectionEnabled + ", localNodesEnabled=" + this.localNodesEnabled + ", proxyMode=" + this.proxyMode + ", refreshSuccessCount=" + this.refreshSuccessCount + ", isRefreshing=" + this.isRefreshing + ", isVpnStartPending=" + this.isVpnStartPending + ", openingExternalRequestKeys=" + this.openingExternalRequestKeys + ", errorMessage=" + this.errorMessage + ")";
    }
}
