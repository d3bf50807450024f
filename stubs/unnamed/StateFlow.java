// Stand-in for kotlinx.coroutines' state flow under the name part of the decompiled code reads it
// by: the value and compare-and-set of the MutableStateFlow it wraps.
package unnamed;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class StateFlow {
    public final MutableStateFlow<Object> flow;

    public StateFlow(MutableStateFlow<Object> flow) {
        this.flow = flow;
    }

    public Object getValue() {
        return flow.getValue();
    }

    public boolean compareAndSet(Object expect, Object update) {
        return flow.compareAndSet(expect, update);
    }
}
