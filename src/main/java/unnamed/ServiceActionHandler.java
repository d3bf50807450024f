/*
 * Turns a chosen home-screen action into a change on the HomeViewModel, with the byte `type`
 * picking one of seven branches in `invoke`. Types 0, 4, 5 and the default branch act only when
 * the connection is not busy. They then write a new HomeUiState into the connection's
 * ConfigStateFlow and store the choice in preferences. Types 0, 4 and 5 then call `reportFailure`
 * with a warm-up error string built from the updated state. Types 1 to 3 send a request for the
 * package's sid through the view model's ApiClient.
 */
package unnamed;

import android.content.SharedPreferences;

import com.pelvadex.android.R;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Job;

public final class ServiceActionHandler implements Function1 {

    /**
     * Owner of the `connection` and `client` that every branch works on.
     */
    public final HomeViewModel viewModel;
    /**
     * Selects the branch in `invoke`: 0 to 5 have their own cases, and any other value runs the
     * default branch.
     */
    public final byte type;

    public ServiceActionHandler(HomeViewModel viewModel, byte type) {
        this.type = type;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object arg) {
        // Always returns Unit. The argument is cast to UserPackage for types 0 to 3 and to String
        // otherwise, so a wrong argument type fails with ClassCastException.
        byte type = this.type;
        Unit unit = Unit.INSTANCE;
        HomeViewModel vm = this.viewModel;
        switch (type) {
            case 0: {
                UserPackage serviceId = (UserPackage) arg;
                // Calling getClass on the argument throws NullPointerException when it is null,
                // before any state changes.
                serviceId.getClass();
                ConnectionViewModel connection = vm.connection;
                ConfigStateFlow state = connection.configState;
                ProxyConfig proxyLists = connection.proxyConfig;
                // While the connection is busy the whole selection is skipped: no state update, no
                // preference write, no report.
                if (!connection.isBusy()) {
                    connection.fallbackInvalid.reset();
                    proxyLists.refresh();
                    Node currentSelected = ((HomeUiState) state.getValue()).selectedNode;
                    List nodes = proxyLists.nodesFor(serviceId);
                    // Chosen in one of two ways. A node with the current node's id wins. Otherwise
                    // the first node wins, or null when the list is empty. Example: selected id
                    // "b" with nodes [a, b] picks b, and with nodes [a, c] picks a.
                    Node toSelect = null;
                    // Keep the current node when the new package still offers a node with the same id
                    boolean keepCurrent = false;
                    if (currentSelected != null && !nodes.isEmpty()) {
                        Iterator iterator = nodes.iterator();
                        while (iterator.hasNext()) {
                            if (Intrinsics.areEqual(((Node) iterator.next()).getId(), currentSelected.getId())) {
                                keepCurrent = true;
                                break;
                            }
                        }
                    }
                    if (keepCurrent) {
                        // The first scan proved a match exists, so this second scan stops on it
                        // and the throw is only reached if `nodes` has no node with that id.
                        Iterator matches = nodes.iterator();
                        do {
                            if (!matches.hasNext()) {
                                throw new NoSuchElementException("Collection contains no element matching the predicate.");
                            }
                            toSelect = (Node) matches.next();
                        } while (!Intrinsics.areEqual(toSelect.getId(), currentSelected.getId()));
                    } else {
                        toSelect = (Node) CollectionsKt.firstOrNull(nodes);
                    }
                    // Any pending job is cancelled before the new selection is published and
                    // applied.
                    Job pending = connection.pending;
                    if (pending != null) {
                        pending.cancel(null);
                    }
                    connection.selectionSink.publish(toSelect);
                    // A null selection clears the proxy selection instead of selecting a node for
                    // this package.
                    if (toSelect != null) {
                        proxyLists.selectNode(toSelect, serviceId.getSid());
                    } else {
                        proxyLists.clearSelection();
                    }
                    HomeUiState cur = (HomeUiState)state.getValue();
                    String nodeId = toSelect != null ? toSelect.getId() : null;
                    // Latency is only looked up when a node was chosen; otherwise null goes into
                    // the state.
                    Integer latencyMs = nodeId != null ? proxyLists.latencyFor(nodeId) : null;
                    // In Kotlin's `copy$default` the last int is the defaults mask: its set bits
                    // mark the arguments that keep their value from `cur`. The non-default
                    // arguments here are the package, node, latency and region read from
                    // `proxyLists`.
                    state.update((Function1)null, HomeUiState.copy$default(cur, (String) null, (String) null, (String) null,
                            0, (double) 0.0f, 0, (int) 0, (double) 0.0f, (String) null,
                            (String) null, (String) null, (String) null, (String) null, (String) null,
                            (UserPackage) serviceId, (Node) toSelect, (Integer) latencyMs,
                            (String) proxyLists.selectedRegionState.getValue(), (String) null,
                            (String) null, (String) null, (boolean) false, (boolean) false,
                            (String) null, (int) 0, (boolean) false, (boolean) false,
                            (String) null, (List) null, (int) 536625151));
                    AppPreferences prefs = connection.preferences;
                    int sid = serviceId.getSid();
                    // `apply` commits the edit in memory at once and writes it to disk
                    // asynchronously.
                    SharedPreferences.Editor earlyCurve = prefs.prefs.edit();
                    earlyCurve.putInt("selected_package", sid);
                    earlyCurve.apply();
                    // Region and ad-block mode are read back from the state after the update
                    // above, so the report sees the new package together with the current
                    // settings.
                    connection.reportFailure(serviceId, ((HomeUiState)state.getValue()).selectedRegion, ((HomeUiState)state.getValue()).adBlockMode, R.string.err_warm_up_config_failed);
                }
                return unit;
            }
            case 1: {
                UserPackage sid = (UserPackage) arg;
                sid.getClass();
                ApiClient url = vm.client;
                url.getClass();
                // Renewal request whose target is built by `Formats.format` from the sid and a
                // path. The sid is also passed on its own with the request type.
                url.submit(Formats.format(sid.getSid(), "/service-renewals/"), RequestType.RENEW_EARLY, sid.getSid());
                return unit;
            }
            case 2: {
                UserPackage sid = (UserPackage) arg;
                sid.getClass();
                ApiClient c = vm.client;
                c.getClass();
                // Same call pattern as renewal, with the plan-change path and CHANGE_PLAN.
                c.submit(Formats.format(sid.getSid(), "upgrade.php?type=configoptions&id="), RequestType.CHANGE_PLAN, sid.getSid());
                return unit;
            }
            case 3: {
                UserPackage sid = (UserPackage) arg;
                sid.getClass();
                ApiClient client = vm.client;
                client.getClass();
                // Same call pattern again, with the cancel path and REQUEST_CANCEL.
                client.submit(Formats.format(sid.getSid(), "clientarea.php?action=cancel&id="), RequestType.REQUEST_CANCEL, sid.getSid());
                return unit;
            }
            case 4: {
                String region = (String) arg;
                region.getClass();
                ConnectionViewModel conn = vm.connection;
                ConfigStateFlow asm = conn.configState;
                if (!conn.isBusy()) {
                    conn.fallbackInvalid.reset();
                    HomeUiState cur = (HomeUiState)asm.getValue();
                    // Only the region argument differs from its default here; the mask keeps every
                    // other field of `cur`.
                    asm.update((Function1)null, HomeUiState.copy$default(cur, (String) null, (String) null, (String) null,
                            0, (double) 0.0f, 0, (int) 0, (double) 0.0f, (String) null,
                            (String) null, (String) null, (String) null, (String) null, (String) null,
                            (UserPackage) null, (Node) null, (Integer) null, (String) null, (String) region,
                            (String) null, (String) null, (boolean) false, (boolean) false,
                            (String) null, (int) 0, (boolean) false, (boolean) false,
                            (String) null, (List) null, (int) 536608767));
                    AppPreferences prefs = conn.preferences;
                    prefs.getClass();
                    // The region is saved before the node list is reloaded.
                    prefs.putString("selected_region", region);
                    conn.reloadNodes();
                    // Read after `reloadNodes`. With no package selected the region still changes,
                    // but no warm-up report is made.
                    UserPackage selectedPackage = ((HomeUiState)asm.getValue()).selectedPackage;
                    if (selectedPackage != null) {
                        conn.reportFailure(selectedPackage, region, ((HomeUiState)asm.getValue()).adBlockMode, R.string.err_warm_up_region_failed);
                    }
                }
                return unit;
            }
            case 5: {
                String mode = (String) arg;
                mode.getClass();
                ConnectionViewModel vmVar = vm.connection;
                ConfigStateFlow configStateFlow = vmVar.configState;
                if (!vmVar.isBusy()) {
                    vmVar.fallbackInvalid.reset();
                    HomeUiState cur = (HomeUiState)configStateFlow.getValue();
                    // Only the ad-block mode argument differs from its default; the mask keeps the
                    // rest of `cur`.
                    configStateFlow.update((Function1)null, HomeUiState.copy$default(cur, (String) null, (String) null, (String) null,
                            0, (double) 0.0f, 0, (int) 0, (double) 0.0f, (String) null,
                            (String) null, (String) null, (String) null, (String) null, (String) null,
                            (UserPackage) null, (Node) null, (Integer) null, (String) null, (String) null,
                            (String) null, (String) mode, (boolean) false, (boolean) false,
                            (String) null, (int) 0, (boolean) false, (boolean) false,
                            (String) null, (List) null, (int) 535822335));
                    AppPreferences prefs = vmVar.preferences;
                    prefs.getClass();
                    prefs.putString("ad_block_mode", mode);
                    UserPackage selectedPackage = ((HomeUiState)configStateFlow.getValue()).selectedPackage;
                    if (selectedPackage != null) {
                        // The mode passed here is the argument itself, while the region comes from
                        // the current state.
                        vmVar.reportFailure(selectedPackage, ((HomeUiState)configStateFlow.getValue()).selectedRegion, mode, R.string.err_warm_up_adblock_failed);
                    }
                }
                return unit;
            }
            // Stores the latency test method id. Unlike the other state-changing branches, it
            // neither resets `fallbackInvalid` nor calls `reportFailure`.
            default: {
                String methodId = (String) arg;
                methodId.getClass();
                ConnectionViewModel vm2 = vm.connection;
                vm2.getClass();
                if (!vm2.isBusy()) {
                    ConfigStateFlow configStateFlow = vm2.configState;
                    HomeUiState cur = (HomeUiState)configStateFlow.getValue();
                    configStateFlow.update((Function1)null, HomeUiState.copy$default(cur, (String) null, (String) null, (String) null,
                            0, (double) 0.0f, 0, (int) 0, (double) 0.0f, (String) null,
                            (String) null, (String) null, (String) null, (String) null, (String) null,
                            (UserPackage) null, (Node) null, (Integer) null, (String) null,
                            (String) null, (String) methodId, (String) null, (boolean) false, (boolean) false,
                            (String) null, (int) 0, (boolean) false, (boolean) false,
                            (String) null, (List) null, (int) 536346623));
                    AppPreferences prefs = vm2.preferences;
                    prefs.getClass();
                    prefs.putString("latency_test_method", methodId);
                }
                return unit;
            }
        }
    }
}
