/*
 * Dispatches a one-argument callback by the kind byte, applying a UI event or result to the bound
 * receiver. Most kinds reach a ConnectionViewModel through HomeViewModel and follow one pattern:
 * clear pending messages, write a new HomeUiState copy into uiState, persist the choice in
 * preferences, and, when the VPN runtime reports CONNECTED, launch a coroutine job to apply it to
 * the live tunnel. Guards such as isBusy, isToggleLocked and the connect lock's busy flag turn the
 * event into a no-op while another operation owns the state. Every branch returns Unit.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;

import com.pelvadex.android.MainActivity;
import com.pelvadex.android.R;
import com.pelvadex.android.vpn.SingBoxConnectionState;
import com.pelvadex.android.vpn.SingBoxRuntimeState;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Job;

/**
 * Bound function reference whose kind selects which handler runs; receiver is cast to a different
 * type per kind. Kinds 1 to 5 and 7 to 9 are here; the others wait for their screens in VpnStateHandler.2.java.
 */
public final class VpnStateHandler extends FunctionReferenceImpl implements Function1 {
    /**
     * Picks the branch in invoke and is fixed at construction, so one instance always performs the
     * same handling.
     */
    public final byte kind;

    /**
     * Forwards the reference metadata to FunctionReferenceImpl, whose receiver becomes the target
     * cast inside invoke; the receiver must be the type the chosen kind expects, or invoke throws
     * ClassCastException.
     */
    public VpnStateHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        byte kind = this.kind;
        Object target = this.receiver;
        // A kind with no case falls through to the final return with no side effects.
        switch (kind) {
            case 1: {
                String email = (String) obj;
                ResetPasswordViewModel resetPasswordViewModel = (ResetPasswordViewModel) target;
                ConfigStateFlow configStateFlow = resetPasswordViewModel.state;
                Object value;
                // Optimistic update: re-read and retry until compareAndSet succeeds, so a
                // concurrent change between read and write is never overwritten; only the email is
                // replaced in the copied PolicyState.
                do {
                    value = configStateFlow.getValue();
                } while (!configStateFlow.compareAndSet(value, PolicyState.copy((PolicyState) value, email, null, false, 12)));
                return unit;
            }
            case 2: {
                Node node = (Node) obj;
                ConnectionViewModel connectionViewModel = ((HomeViewModel) target).viewModel;
                Position position = connectionViewModel.rollback;
                VpnController vpnController = connectionViewModel.vpnController;
                ConfigStateFlow configStateFlow2 = connectionViewModel.uiState;
                ProxyConfig proxyConfig = connectionViewModel.proxyConfig;
                // A node pick while the view model is busy is dropped entirely, with no state or
                // selection change.
                if (!connectionViewModel.isBusy()) {
                    // Read before the state update below so a rollback point can refer to the node
                    // that was active before this pick.
                    Node previousNode = ((HomeUiState) configStateFlow2.getValue()).selectedNode;
                    connectionViewModel.messageController.clear();
                    HomeUiState homeUiState = (HomeUiState) configStateFlow2.getValue();
                    String nodeId;
                    Integer savedIndex;
                    // savedIndex stays null for a null node or a node without an id, so the new
                    // state carries no stored index.
                    if (node != null && (nodeId = node.getId()) != null) {
                        savedIndex = proxyConfig.indexFor(nodeId);
                    } else {
                        savedIndex = null;
                    }
                    configStateFlow2.updateState(null, HomeUiState.copy(homeUiState, null, null, null, 0, 0.0, 0, 0, 0.0, null, null, null, null, null, null, null, node, savedIndex, (String) proxyConfig.selectedName.getValue(), null, null, null, false, false, null, 0, false, false, null, null, 536641535));
                    // Deselecting clears the stored selection; the rollback position is reset only
                    // when not connected, so a live session keeps its saved fallback.
                    if (node == null) {
                        proxyConfig.clearSelection();
                        if (((SingBoxRuntimeState) vpnController.runtime.state.getValue()).getConnectionState() != SingBoxConnectionState.CONNECTED) {
                            position.reset(null);
                        }
                    } else {
                        UserPackage userPackage = ((HomeUiState) configStateFlow2.getValue()).selectedPackage;
                        Integer packageId = userPackage != null ? userPackage.getPackageId() : null;
                        // The selection is persisted only when the selected package has an id;
                        // otherwise only the in-memory state changes.
                        if (packageId != null) {
                            proxyConfig.saveSelection(node, packageId);
                        }
                        if (((SingBoxRuntimeState) vpnController.runtime.state.getValue()).getConnectionState() == SingBoxConnectionState.CONNECTED) {
                            // Only the first switch in a series records the fallback node; later
                            // switches while saved is set keep it, so picking A, then B, then C
                            // during one session still keeps A as the fallback.
                            if (!position.saved) {
                                position.savedNode = previousNode;
                                position.saved = true;
                            }
                            Object saved;
                            // Each switch bumps generation and pairs it with the fallback node in
                            // a Token, letting completion code tell this switch from later ones.
                            Token token = new Token(position.generation += 1L, saved = position.savedNode);
                            Node savedNode = (Node) saved;
                            Job suspendJob = connectionViewModel.switchJob;
                            // Cancelling the running switch job first means switchJob tracks at
                            // most one switch at a time.
                            if (suspendJob != null) {
                                suspendJob.cancel(null);
                            }
                            // The callback and the coroutine get the same token, fallback node and
                            // package id; the returned job replaces switchJob.
                            connectionViewModel.switchJob = SharedUtils.launchWithCompletion(connectionViewModel.scope, new SwitchNodeCallback(connectionViewModel, token, savedNode, packageId), new VpnCoroutine(connectionViewModel, node, token, savedNode, packageId, null, (byte) 6));
                        } else {
                            // When disconnected nothing is applied live; the position is simply
                            // reset to the new node.
                            position.reset(node);
                        }
                    }
                }
                return unit;
            }
            case 3: {
                ProxyMode mode2 = (ProxyMode) obj;
                ConnectionViewModel connectionViewModel2 = ((HomeViewModel) target).viewModel;
                ConfigStateFlow configStateFlow3 = connectionViewModel2.uiState;
                // Mode changes are ignored while the view model is busy.
                if (!connectionViewModel2.isBusy()) {
                    // Kept for the completion callback and coroutine, so a live update that does
                    // not finish still has the old mode at hand.
                    ProxyMode previousMode = ((HomeUiState) configStateFlow3.getValue()).mode;
                    connectionViewModel2.messageController.clear();
                    boolean connected = ((SingBoxRuntimeState) connectionViewModel2.vpnController.runtime.state.getValue()).getConnectionState() == SingBoxConnectionState.CONNECTED;
                    Node node2;
                    // DIRECT reuses the current selected node instead of picking one, and is never
                    // rejected below for a null node.
                    if (mode2 == ProxyMode.DIRECT) {
                        node2 = ((HomeUiState) configStateFlow3.getValue()).selectedNode;
                    } else {
                        node2 = connectionViewModel2.pickNode();
                    }
                    // A proxied mode with no available node during a live session is rejected:
                    // only an error is set and the stored mode stays as it was.
                    if (connected && mode2 != ProxyMode.DIRECT && node2 == null) {
                        configStateFlow3.updateState(null, HomeUiState.copy((HomeUiState) configStateFlow3.getValue(), null, null, null, 0, 0.0, 0, 0, 0.0, null, null, null, null, null, null, null, null, null, null, null, null, null, false, false, null, 0, false, false, null, connectionViewModel2.noNodesError(), 268435455));
                    } else {
                        configStateFlow3.updateState(null, HomeUiState.copy((HomeUiState) configStateFlow3.getValue(), null, null, null, 0, 0.0, 0, 0, 0.0, null, null, null, null, null, null, null, null, null, null, null, null, null, false, false, mode2, 0, false, false, null, null, 528482303));
                        AppPreferences appPreferences = connectionViewModel2.preferences;
                        String modeKey = ModeNames.toKey(mode2);
                        // Persisted even when disconnected; the live config update below runs only
                        // for a connected tunnel.
                        appPreferences.putString("proxy_mode", modeKey);
                        if (connected) {
                            // Unlike node switches, this job is not stored, so an earlier
                            // mode-change job is not cancelled here.
                            SharedUtils.launchWithCompletion(connectionViewModel2.scope, new ModeChangeCallback(connectionViewModel2, previousMode, (byte) 12), new ConfigUpdateCoroutine(connectionViewModel2, mode2, node2, previousMode, null, (byte) 8));
                        }
                    }
                }
                return unit;
            }
            case 4: {
                boolean booleanValue2 = (Boolean) obj;
                ConnectionViewModel connectionViewModel3 = ((HomeViewModel) target).viewModel;
                ConfigStateFlow configStateFlow4 = connectionViewModel3.uiState;
                connectionViewModel3.messageController.clear();
                Lock lock = connectionViewModel3.connectLock;
                // The permission result is acted on only while a connect attempt holds the lock; a
                // late or duplicate result finds it free and does nothing.
                if (((AtomicBoolean) lock.busy).get()) {
                    // Each failing path releases the lock before setting its error, so the next
                    // connect attempt is not blocked.
                    if (!booleanValue2) {
                        lock.release();
                        configStateFlow4.updateState(null, HomeUiState.copy((HomeUiState) configStateFlow4.getValue(), null, null, null, 0, 0.0, 0, 0, 0.0, null, null, null, null, null, null, null, null, null, null, null, null, null, false, false, null, 0, false, false, null, new ErrorMessage(R.string.vpn_permission_denied), 201326591));
                    } else {
                        Node node4 = connectionViewModel3.pickNode();
                        // A null node is accepted only in DIRECT mode.
                        if (node4 == null && ((HomeUiState) configStateFlow4.getValue()).mode != ProxyMode.DIRECT) {
                            lock.release();
                            configStateFlow4.updateState(null, HomeUiState.copy((HomeUiState) configStateFlow4.getValue(), null, null, null, 0, 0.0, 0, 0, 0.0, null, null, null, null, null, null, null, null, null, null, null, null, null, false, false, null, 0, false, false, null, connectionViewModel3.noNodesError(), 201326591));
                        } else {
                            UserPackage userPackage4 = ((HomeUiState) configStateFlow4.getValue()).selectedPackage;
                            if (userPackage4 == null) {
                                lock.release();
                                configStateFlow4.updateState(null, HomeUiState.copy((HomeUiState) configStateFlow4.getValue(), null, null, null, 0, 0.0, 0, 0, 0.0, null, null, null, null, null, null, null, null, null, null, null, null, null, false, false, null, 0, false, false, null, new ErrorMessage(R.string.err_missing_selected_package), 201326591));
                            } else {
                                // On success the lock is not released here; it stays held while
                                // connectJob runs.
                                connectionViewModel3.connectJob = SharedUtils.launchWithCompletion(connectionViewModel3.scope, new ScopeHolder(connectionViewModel3, (byte) 1), new SuspendCallTask(connectionViewModel3, userPackage4, node4, null, (byte) 2));
                            }
                        }
                    }
                }
                return unit;
            }
            case 5: {
                ConnectRequest connection = (ConnectRequest) obj;
                VpnStateWatcher vpnStateWatcher = (VpnStateWatcher) target;
                // Order matters: reset clears the previous session before the new request is set,
                // and the current runtime state is fed in at once so the watcher does not wait for
                // the next emission.
                vpnStateWatcher.reset();
                vpnStateWatcher.setConfig(connection);
                vpnStateWatcher.onStateChanged((SingBoxRuntimeState) vpnStateWatcher.getStateStore().getValue());
                return unit;
            }
            case 7: {
                // The argument arrives as any Number and is widened to long to match the stored
                // request id.
                long requestId = ((Number) obj).longValue();
                MainActivity mainActivity = (MainActivity) target;
                // Clears the pending start request only if it still holds this id, so a newer
                // request with a different id is left untouched.
                if (((ConfigStateFlow) mainActivity.vpnStartState.stateFlow).compareAndSet(requestId, 0L)) {
                    Intent intent = mainActivity.getIntent();
                    // Rewrites the start-request action to MAIN so later reads of getIntent() no
                    // longer see a pending VPN start.
                    if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.pelvadex.android.action.REQUEST_VPN_START")) {
                        mainActivity.getIntent().setAction("android.intent.action.MAIN");
                    }
                }
                return unit;
            }
            case 8: {
                boolean booleanValue3 = (Boolean) obj;
                ConnectionViewModel connectionViewModel4 = ((HomeViewModel) target).viewModel;
                ConfigStateFlow configStateFlow5 = connectionViewModel4.uiState;
                // Ignored while toggles are locked.
                if (!connectionViewModel4.isToggleLocked()) {
                    connectionViewModel4.messageController.clear();
                    configStateFlow5.updateState(null, HomeUiState.copy((HomeUiState) configStateFlow5.getValue(), null, null, null, 0, 0.0, 0, 0, 0.0, null, null, null, null, null, null, null, null, null, null, null, null, null, false, booleanValue3, null, 0, false, false, null, null, 532676607));
                    SharedPreferences.Editor editor = connectionViewModel4.preferences.prefs.edit();
                    editor.putBoolean("local_nodes_enabled", booleanValue3);
                    editor.apply();
                    // State is read again after refreshNodes rather than reusing an earlier
                    // snapshot.
                    connectionViewModel4.refreshNodes();
                    UserPackage userPackage5 = ((HomeUiState) configStateFlow5.getValue()).selectedPackage;
                    // Config warm-up runs only with a selected package, passing the warm-up error
                    // string resource.
                    if (userPackage5 != null) {
                        connectionViewModel4.warmUpConfig(userPackage5, ((HomeUiState) configStateFlow5.getValue()).configSource, ((HomeUiState) configStateFlow5.getValue()).configOptions, R.string.err_warm_up_config_failed);
                    }
                }
                return unit;
            }
            case 9: {
                boolean booleanValue4 = (Boolean) obj;
                ConnectionViewModel connectionViewModel5 = ((HomeViewModel) target).viewModel;
                if (!connectionViewModel5.isToggleLocked()) {
                    connectionViewModel5.messageController.clear();
                    ConfigStateFlow configStateFlow6 = connectionViewModel5.uiState;
                    configStateFlow6.updateState(null, HomeUiState.copy((HomeUiState) configStateFlow6.getValue(), null, null, null, 0, 0.0, 0, 0, 0.0, null, null, null, null, null, null, null, null, null, null, null, null, null, booleanValue4, false, null, 0, false, false, null, null, 534773759));
                    // Only the privacy flag is persisted; unlike the local-nodes toggle, no node
                    // refresh or config warm-up follows.
                    SharedPreferences.Editor editor = connectionViewModel5.preferences.prefs.edit();
                    editor.putBoolean("privacy_protection_enabled", booleanValue4);
                    editor.apply();
                }
                return unit;
            }
        }
        return unit;
    }
}
