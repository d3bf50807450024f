package unnamed;

import android.content.SharedPreferences;

import com.pelvadex.android.R;
import com.pelvadex.android.vpn.SingBoxRuntimeState;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound function reference whose kind selects which handler runs; receiver is cast to a different
 * type per kind. Kinds 1, 4, 5, 8 and 9 are here; the others wait for their screens in VpnStateHandler.2.java.
 */
public final class VpnStateHandler extends FunctionReferenceImpl implements im0 {
    public final byte kind;

    public VpnStateHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object e(Object obj) {
        return invoke(obj);
    }

    @Override // unnamed.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        byte kind = this.kind;
        Object target = this.receiver;
        switch (kind) {
            case 1: {
                String str = (String) obj;
                PolicyHandler policyHandler = (PolicyHandler) target;
                ConfigStateFlow configStateFlow = policyHandler.state;
                Object value;
                // Compare-and-set retry: if another writer changed the state between read and
                // write, the copy is rebuilt from the newer value rather than overwriting it.
                do {
                    value = configStateFlow.getValue();
                } while (!configStateFlow.compareAndSet(value, PolicyState.copy((PolicyState) value, str, null, false, 12)));
                return unit;
            }
            // Acts only while connectLock is held; false reports permission denied.
            case 4: {
                boolean booleanValue2 = (Boolean) obj;
                ConnectionViewModel connectionViewModel3 = ((Clipboard) target).viewModel;
                ConfigStateFlow configStateFlow4 = connectionViewModel3.uiState;
                connectionViewModel3.messageController.clear();
                Lock lock = connectionViewModel3.connectLock;
                if (((AtomicBoolean) lock.busy).get()) {
                    if (!booleanValue2) {
                        // Each early exit releases the lock before posting its error, so a later
                        // connect attempt is not blocked.
                        lock.release();
                        configStateFlow4.updateState(null, HomeUiState.copy((HomeUiState) configStateFlow4.getValue(), null, null, null, 0, 0.0, 0, 0, 0.0, null, null, null, null, null, null, null, null, null, null, null, null, null, false, false, null, 0, false, false, null, new ErrorMessage(R.string.vpn_permission_denied), 201326591));
                    } else {
                        Node node4 = connectionViewModel3.pickNode();
                        // A missing node is fine only in DIRECT mode.
                        if (node4 == null && ((HomeUiState) configStateFlow4.getValue()).mode != ProxyMode.DIRECT) {
                            lock.release();
                            configStateFlow4.updateState(null, HomeUiState.copy((HomeUiState) configStateFlow4.getValue(), null, null, null, 0, 0.0, 0, 0, 0.0, null, null, null, null, null, null, null, null, null, null, null, null, null, false, false, null, 0, false, false, null, connectionViewModel3.noNodesError(), 201326591));
                        } else {
                            UserPackage userPackage4 = ((HomeUiState) configStateFlow4.getValue()).selectedPackage;
                            if (userPackage4 == null) {
                                lock.release();
                                configStateFlow4.updateState(null, HomeUiState.copy((HomeUiState) configStateFlow4.getValue(), null, null, null, 0, 0.0, 0, 0, 0.0, null, null, null, null, null, null, null, null, null, null, null, null, null, false, false, null, 0, false, false, null, new ErrorMessage(R.string.err_missing_selected_package), 201326591));
                            } else {
                                // The lock is not released here; the launched connect job runs
                                // while it is still held.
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
                // The old connection is detached before the new one is stored, then the current
                // runtime state is pushed to it at once.
                vpnStateWatcher.reset();
                vpnStateWatcher.setConfig(connection);
                vpnStateWatcher.onStateChanged((SingBoxRuntimeState) vpnStateWatcher.getStateStore().getValue());
                return unit;
            }
            case 8: {
                boolean booleanValue3 = (Boolean) obj;
                ConnectionViewModel connectionViewModel4 = ((Clipboard) target).viewModel;
                ConfigStateFlow configStateFlow5 = connectionViewModel4.uiState;
                // Toggles are ignored while locked.
                if (!connectionViewModel4.isToggleLocked()) {
                    connectionViewModel4.messageController.clear();
                    configStateFlow5.updateState(null, HomeUiState.copy((HomeUiState) configStateFlow5.getValue(), null, null, null, 0, 0.0, 0, 0, 0.0, null, null, null, null, null, null, null, null, null, null, null, null, null, false, booleanValue3, null, 0, false, false, null, null, 532676607));
                    SharedPreferences.Editor editor = connectionViewModel4.preferences.prefs.edit();
                    editor.putBoolean("local_nodes_enabled", booleanValue3);
                    editor.apply();
                    // Nodes are refreshed after the flag is saved; warm-up then reads the already
                    // updated state.
                    connectionViewModel4.refreshNodes();
                    UserPackage userPackage5 = ((HomeUiState) configStateFlow5.getValue()).selectedPackage;
                    if (userPackage5 != null) {
                        connectionViewModel4.warmUpConfig(userPackage5, ((HomeUiState) configStateFlow5.getValue()).configSource, ((HomeUiState) configStateFlow5.getValue()).configOptions, R.string.err_warm_up_config_failed);
                    }
                }
                return unit;
            }
            case 9: {
                boolean booleanValue4 = (Boolean) obj;
                ConnectionViewModel connectionViewModel5 = ((Clipboard) target).viewModel;
                if (!connectionViewModel5.isToggleLocked()) {
                    connectionViewModel5.messageController.clear();
                    ConfigStateFlow configStateFlow6 = connectionViewModel5.uiState;
                    configStateFlow6.updateState(null, HomeUiState.copy((HomeUiState) configStateFlow6.getValue(), null, null, null, 0, 0.0, 0, 0, 0.0, null, null, null, null, null, null, null, null, null, null, null, null, null, booleanValue4, false, null, 0, false, false, null, null, 534773759));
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
