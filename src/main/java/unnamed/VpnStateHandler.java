package unnamed;

import com.pelvadex.android.vpn.SingBoxRuntimeState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound function reference whose kind selects which handler runs; receiver is cast to a different
 * type per kind. Kind 5 is here; the others wait for their screens in VpnStateHandler.2.java.
 */
public final class VpnStateHandler extends FunctionReferenceImpl implements Function1 {
    public final byte kind;

    public VpnStateHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override // unnamed.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        byte kind = this.kind;
        Object target = this.receiver;
        switch (kind) {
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
