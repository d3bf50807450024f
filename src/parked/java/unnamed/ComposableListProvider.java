/*
 * Reads the current value of a StateHolder2 and returns it according to kind. Kind 0 expects a
 * list of Region2 and keeps, in their original order, only the regions whose meta type is
 * "composable". Any other kind returns the held Event itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ComposableListProvider implements Function0 {

    public final byte kind;
    public final StateHolder2 source;

    public ComposableListProvider(StateHolder2 state, byte kind_) {
        kind = kind_;
        source = state;
    }

    @Override
    public final Object invoke() {
        byte kind_ = kind;
        StateHolder2 state = source;
        switch (kind_) {
            case 0: {
                Iterable regions = (List) state.getValue();
                ArrayList available = new ArrayList();
                for (Object region : regions) {
                    Region2 r = (Region2) region;
                    String type = r.meta.type;
                    // Intrinsics.areEqual handles null, so a region whose type is null is left out
                    // and does not throw.
                    if (Intrinsics.areEqual(type, "composable")) {
                        Object loadedRegion = region;
                        available.add(loadedRegion);
                    }
                }
                return available;
            }
            case 1: {
                // The Event's timestamp field is read, so a null value throws NullPointerException
                // here and in the default branch.
                Event value = (Event) state.getValue();
                long eventTime = value.timestamp;
                return value;
            }
            default: {
                Markers markers = MarkerDefaults.DEFAULT;
                Event value_ = (Event) state.getValue();
                long eventTime_ = value_.timestamp;
                return value_;
            }
        }
    }
}
