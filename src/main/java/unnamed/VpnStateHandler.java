package unnamed;

import com.pelvadex.android.vpn.SingBoxRuntimeState;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound function reference whose kind selects which handler runs; receiver is cast to a different
 * type per kind. Kinds 1 and 5 are here; the others wait for their screens in VpnStateHandler.2.java.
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
        }
        return unit;
    }
}
