/*
 * Function object that updates the view model's state flow in one of two ways chosen by the type
 * byte. Type 0 ignores its argument and stores a copy of the current state made with mask 7; any
 * other type treats the argument as a Throwable and stores a copy carrying its message, made with
 * mask 9.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ErrorStateUpdater implements Function1 {
    public final byte type;
    public final PlansViewModel viewModel;

    public ErrorStateUpdater(PlansViewModel plansViewModel, byte b) {
        this.type = b;
        this.viewModel = plansViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.type;
        Unit unit = Unit.INSTANCE;
        PlansViewModel plansViewModel = this.viewModel;
        switch (i) {
            case 0: {
                MutableStateFlow stateFlow = plansViewModel.state;
                Object value;
                // Read, copy, compareAndSet loop: if another writer changes the value between the
                // read and the set, the copy is rebuilt from the newer value, so that write is not
                // lost.
                do {
                    value = stateFlow.getValue();
                } while (!stateFlow.compareAndSet(value, ErrorState.copy((ErrorState) value, null, false, null, null, 7)));
                return unit;
            }
            default: {
                Throwable th = (Throwable) obj;
                MutableStateFlow stateFlow2 = plansViewModel.state;
                Object value2;
                do {
                    value2 = stateFlow2.getValue();
                } while (!stateFlow2.compareAndSet(value2, ErrorState.copy((ErrorState) value2, null, false, th.getMessage(), null, 9)));
                return unit;
            }
        }
    }
}
