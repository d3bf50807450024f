package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Once owner.activeGate points at a different gate, calls made through this one are dropped.
 */
public final class ValueGate {
    public final GateOwner owner;
    public final PositionListener callback;

    public ValueGate(GateOwner owner, PositionListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public final void deliver(Position position, Position otherPosition) {
        // Only the gate currently installed on the owner forwards the change.
        if (Intrinsics.areEqual(this.owner.activeGate.get(), this)) {
            this.callback.onChange(position, otherPosition);
        }
    }
}
