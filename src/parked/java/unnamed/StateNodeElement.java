/*
 * Node element that describes a StateNode by its read source and an optional DelayProvider holder.
 * createNode builds a node from both fields. updateNode moves an existing node to them and rewires
 * the holder. equals and hashCode compare exactly these two fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

final class StateNodeElement extends NodeElement {
    public final ReadSource state;
    public final DelayProvider holder;

    public StateNodeElement(ReadSource state, DelayProvider holder) {
        this.state = state;
        this.holder = holder;
    }

    @Override
    public ObserverBase createNode() {
        return new StateNode(this.state, this.holder);
    }

    @Override
    public void updateNode(ObserverBase stateNodeBase) {
        StateNode stateNodeBase2 = (StateNode) stateNodeBase;
        stateNodeBase2.primaryInvalid = this.state;
        DelayProvider def = stateNodeBase2.fallbackInvalid;
        // Detaches the previous holder only when it still points at this node, so a holder now
        // serving another node is left alone.
        if (def.target == stateNodeBase2) {
            def.target = null;
        }

        DelayProvider object = this.holder;
        DelayProvider local = object;
        // Without a given holder the node gets a fresh DelayProvider; the same holder is kept, and
        // any other one replaces the old.
        if (object == null) {
            object = new DelayProvider();
            stateNodeBase2.fallbackInvalid = object;
            local = object;
        } else if (object == def) {
            local = object;
        } else {
            stateNodeBase2.fallbackInvalid = object;
            local = object;
        }

        // A detached node's holder stays without a target; wiring the target, callback and
        // coroutine scope happens only while the node is attached.
        if (stateNodeBase2.attached) {
            local.target = stateNodeBase2;
            local.pending = null;
            stateNodeBase2.lastValue = null;
            local.action = new StateCallback(stateNodeBase2, (byte) 13);
            local.context = stateNodeBase2.coroutineScope();
        }

    }

    @Override
    public int hashCode() {
        // state must be non-null here, while a null holder hashes as 0.
        int result = this.state.hashCode();
        DelayProvider object = this.holder;
        int secondResult = result * 31;
        return secondResult + (object != null ? object.hashCode() : 0);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof StateNodeElement)) {
            return false;
        } else {
            StateNodeElement other = (StateNodeElement) object;
            if (Intrinsics.areEqual(other.state, this.state) && Intrinsics.areEqual(other.holder, this.holder)) {
                return true;
            }

            return false;
        }

    }

}
